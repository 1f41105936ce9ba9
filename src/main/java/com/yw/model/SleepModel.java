package com.yw.model;

/**
 * Plain holder for one sleep record of a device, one row of the Sleeps table.
 */
public class SleepModel {
	private String Address;// 蓝牙地址
	private String DateTime;// 日期+时间
	private String Date;// 日期
	private String Time;// 时间
	private String SleepTime;// 睡眠时间
	private String Flip;// 翻身次数
	private String SleepQuality;// 睡眠质量
	/**
	 * @return the address
	 */
	public String getAddress() {
		return Address;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		Address = address;
	}
	/**
	 * @return the dateTime
	 */
	public String getDateTime() {
		return DateTime;
	}
	/**
	 * @param dateTime the dateTime to set
	 */
	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}
	/**
	 * @return the date
	 */
	public String getDate() {
		return Date;
	}
	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		Date = date;
	}
	/**
	 * @return the time
	 */
	public String getTime() {
		return Time;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		Time = time;
	}
	/**
	 * @return the sleepTime
	 */
	public String getSleepTime() {
		return SleepTime;
	}
	/**
	 * @param sleepTime the sleepTime to set
	 */
	public void setSleepTime(String sleepTime) {
		SleepTime = sleepTime;
	}
	/**
	 * @return the flip
	 */
	public String getFlip() {
		return Flip;
	}
	/**
	 * @param flip the flip to set
	 */
	public void setFlip(String flip) {
		Flip = flip;
	}
	/**
	 * @return the sleepQuality
	 */
	public String getSleepQuality() {
		return SleepQuality;
	}
	/**
	 * @param sleepQuality the sleepQuality to set
	 */
	public void setSleepQuality(String sleepQuality) {
		SleepQuality = sleepQuality;
	}
}
