package com.yw.model;

/**
 * Plain holder for one band's profile, one row of the Devices table. Every value but Model is kept
 * as a string.
 */
public class DeviceModel {
	private String Address;// 蓝牙地址
	private String DeviceName;// 设备名
	private String AimStep;// 目标步数
	private String Weight;// 体重
	private String Height;// 身高
	private String Gender;// 性别
	private String Birthday;// 生日
	private int Model;// 设备型号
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
	 * @return the deviceName
	 */
	public String getDeviceName() {
		return DeviceName;
	}
	/**
	 * @param deviceName the deviceName to set
	 */
	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}
	/**
	 * @return the aimStep
	 */
	public String getAimStep() {
		return AimStep;
	}
	/**
	 * @param aimStep the aimStep to set
	 */
	public void setAimStep(String aimStep) {
		AimStep = aimStep;
	}
	/**
	 * @return the weight
	 */
	public String getWeight() {
		return Weight;
	}
	/**
	 * @param weight the weight to set
	 */
	public void setWeight(String weight) {
		Weight = weight;
	}
	/**
	 * @return the height
	 */
	public String getHeight() {
		return Height;
	}
	/**
	 * @param height the height to set
	 */
	public void setHeight(String height) {
		Height = height;
	}
	/**
	 * @return the gender
	 */
	public String getGender() {
		return Gender;
	}
	/**
	 * @param gender the gender to set
	 */
	public void setGender(String gender) {
		Gender = gender;
	}
	/**
	 * @return the birthday
	 */
	public String getBirthday() {
		return Birthday;
	}
	/**
	 * @param birthday the birthday to set
	 */
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	/**
	 * @return the model
	 */
	public int getModel() {
		return Model;
	}
	/**
	 * @param model the model to set
	 */
	public void setModel(int model) {
		Model = model;
	}
}
