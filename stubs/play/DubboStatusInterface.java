package play;

/**
 * Stand-in for the host framework's DubboStatusInterface, an addition to Play that no registry
 * serves: the status and re-export calls that DubboProviderUtil answers.
 */
public interface DubboStatusInterface {

    String getCurrentExportApplicationName();

    String getCurrentExportGroupName();

    String getCurrentExportVersion();

    void reExportService();
}
