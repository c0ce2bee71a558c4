/*
 * Collects one error report: a stacktrace string and a time, plus the context around them (active
 * project, Android and app version strings, package and product names, phone model, customer code
 * and logged-in user), keyed by localId. It is a mutable bean on Model_Base whose setters store
 * each value as given and whose getters return it. Nothing is captured automatically; every value
 * comes from whoever fills the object.
 */
package com.tormevel.flexlibrary.content.model.upload;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class UP_ErrorNotifier extends Model_Base {

	String activeProject="";
	String androidVersion="";
	String connectVersion="";
	String customerCode="";
	int localId;
	String loggedinUser="";
	String packageName="";
	String phoneModel="";
	String productName="";
	/**
	 * Starts as "" and has no length limit here, so a very long trace is held whole in memory.
	 */
	String stacktrace="";
	/**
	 * A long defaulting to 0, so a report whose time was never set reads as 0.
	 */
	long time;
	String versionName="";

	public String getActiveProject() {

		return activeProject;
	}
	public void setActiveProject(String activeProject) {

		this.activeProject = activeProject;
	}
	public String getAndroidVersion() {

		return androidVersion;
	}
	public void setAndroidVersion(String androidVersion) {

		this.androidVersion = androidVersion;
	}
	public String getConnectVersion() {

		return connectVersion;
	}
	public void setConnectVersion(String connectVersion) {

		this.connectVersion = connectVersion;
	}
	public String getCustomerCode() {

		return customerCode;
	}
	public void setCustomerCode(String customerCode) {

		this.customerCode = customerCode;
	}
	public int getLocalId() {

		return localId;
	}
	public void setLocalId(int localId) {

		this.localId = localId;
	}
	public String getLoggedinUser() {

		return loggedinUser;
	}
	public void setLoggedinUser(String loggedinUser) {

		this.loggedinUser = loggedinUser;
	}
	public String getPackageName() {

		return packageName;
	}
	public void setPackageName(String packageName) {

		this.packageName = packageName;
	}
	public String getPhoneModel() {

		return phoneModel;
	}
	public void setPhoneModel(String phoneModel) {

		this.phoneModel = phoneModel;
	}
	public String getProductName() {

		return productName;
	}
	public void setProductName(String productName) {

		this.productName = productName;
	}
	public String getStacktrace() {

		return stacktrace;
	}
	public void setStacktrace(String stacktrace) {

		this.stacktrace = stacktrace;
	}
	public long getTime() {

		return time;
	}
	public void setTime(long time) {

		this.time = time;
	}
	public String getVersionName() {

		return versionName;
	}
	public void setVersionName(String versionName) {

		this.versionName = versionName;
	}
}
