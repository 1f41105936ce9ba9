package com.yw.model;

/**
 * Plain holder for one step record of a device, one row of the Steps table.
 */
public class StepModel {
	private String Address;// 蓝牙地址
	private String DateTime;// 日期+时间
	private String Date;// 日期
	private String Time;// 时间
	private String Step;// 步数
	private String Energy;// 卡路里
	private String Distance;// 距离
	private String Only;// 是否保存（保存则用于更新数据）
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
	 * @return the step
	 */
	public String getStep() {
		return Step;
	}
	/**
	 * @param step the step to set
	 */
	public void setStep(String step) {
		Step = step;
	}
	/**
	 * @return the energy
	 */
	public String getEnergy() {
		return Energy;
	}
	/**
	 * @param energy the energy to set
	 */
	public void setEnergy(String energy) {
		Energy = energy;
	}
	/**
	 * @return the distance
	 */
	public String getDistance() {
		return Distance;
	}
	/**
	 * @param distance the distance to set
	 */
	public void setDistance(String distance) {
		Distance = distance;
	}
	/**
	 * @return the only
	 */
	public String getOnly() {
		return Only;
	}
	/**
	 * @param only the only to set
	 */
	public void setOnly(String only) {
		Only = only;
	}
}
