/*
 * Stand-in for the ID-card OCR SDK's CardInfo (com.example.entity): the fields read from one side
 * of an ID card, and the head picture cut from its front (kept as a Bitmap and as JPEG bytes).
 */
package com.example.entity;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class CardInfo {
	private String name;
	private String sex;
	private String folk;
	private String birthDay;
	private String address;
	private String cardNum;
	private String issue;
	private String period;
	private Bitmap headBit;
	private byte[] headByte;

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

	public String getFolk() {
		return folk;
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

	public String getIssue() {
		return issue;
	}

	public void setIssue(String issue) {
		this.issue = issue;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	/** Keeps the head picture and its JPEG bytes (getHeadByte). */
	public void setHeadBit(Bitmap headBit) {
		this.headBit = headBit;
		if (headBit == null) {
			headByte = null;
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		headBit.compress(Bitmap.CompressFormat.JPEG, 100, out);
		headByte = out.toByteArray();
	}

	public byte[] getHeadByte() {
		return headByte;
	}

	/** Clears every field, as after a side that could not be read. */
	public void setNull() {
		name = null;
		sex = null;
		folk = null;
		birthDay = null;
		address = null;
		cardNum = null;
		issue = null;
		period = null;
		headBit = null;
		headByte = null;
	}
}
