package com.jalsalor.hponline.entity;

/**
 * 选项：R.xml 中 item 的 name 属性与文本值
 */
public class Selection {
	/**
	 * Both fields stay null until their setters are called.
	 */
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
