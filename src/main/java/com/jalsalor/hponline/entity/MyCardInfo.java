package com.jalsalor.hponline.entity;

import java.io.Serializable;

/**
 * 身份证识别结果（正面信息加背面的有效期与签发机关）
 */
public class MyCardInfo implements Serializable {
	/**
	 * A fixed value keeps stored instances readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String sex;
	private String folk;
	private String birthDay;
	private String address;
	private String cardNum;
	/**
	 * Validity period and issuing authority come from the back of the card. The other text fields
	 * come from the front.
	 */
	private String period;
	private String issue;
	/**
	 * set keeps the array reference it is given, and the bytes are serialized along with the
	 * object.
	 */
	private byte[] headImgbyte;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setFolk(String folk) {
		this.folk = folk;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCardNum() {
		return cardNum;
	}

	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public void setHeadImgbyte(byte[] headImgbyte) {
		this.headImgbyte = headImgbyte;
	}
}
