package com.yw.model;

/**
 * Plain holder for one day's record of a device. Every value is kept as a string, with no parsing
 * or range check.
 */
public class RecordModel {
	private String Address;// 蓝牙地址	
	private String Date;// 日期
	private String Step;// 步数
	private String Flip;// 翻身次数
	private String SleepQuality;// 睡眠质量
	private String HeartRateA;// 心率A
	private String HeartRateB;// 心率B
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
	/**
	 * @return the heartRateA
	 */
	public String getHeartRateA() {
		return HeartRateA;
	}
	/**
	 * @param heartRateA the heartRateA to set
	 */
	public void setHeartRateA(String heartRateA) {
		HeartRateA = heartRateA;
	}
	/**
	 * @return the heartRateB
	 */
	public String getHeartRateB() {
		return HeartRateB;
	}
	/**
	 * @param heartRateB the heartRateB to set
	 */
	public void setHeartRateB(String heartRateB) {
		HeartRateB = heartRateB;
	}
	
}
