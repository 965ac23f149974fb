/*
 * Serializable sample argument holding a name and an age; an age never set stays 0, so the
 * greeting then reads "age 0".
 */
package dubbo.api.testproj.dto;

import java.io.Serializable;

/**
 * 示例参数实体
 */
public class TestParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;

	private int age;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
