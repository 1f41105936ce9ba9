package com.yw.model;

/**
 * Plain holder for one heart-rate reading of a device, one row of the Heart table.
 */
public class HeartModel {
	private String Address;// 蓝牙地址
	private String DateTime;// 日期+时间
	private String Date;// 日期
	private String Time;// 时间
	private String Type;// 类型
	private String HeartRate;// 心率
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
	 * @return the type
	 */
	public String getType() {
		return Type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		Type = type;
	}
	/**
	 * @return the heartRate
	 */
	public String getHeartRate() {
		return HeartRate;
	}
	/**
	 * @param heartRate the heartRate to set
	 */
	public void setHeartRate(String heartRate) {
		HeartRate = heartRate;
	}
}
