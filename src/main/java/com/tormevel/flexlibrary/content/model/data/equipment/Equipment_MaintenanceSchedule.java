/*
 * Holds one maintenance schedule entry for a piece of equipment as a mutable value object on
 * Model_Base, with last and next run times, interval, frequency, provider and a nextodo value.
 * Getters and setters copy values through unchanged. Nothing here computes nextrun from lastrun,
 * interval or frequency, so callers must keep those fields consistent.
 */
package com.tormevel.flexlibrary.content.model.data.equipment;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class Equipment_MaintenanceSchedule extends Model_Base{
/**
 * The equipment field is named equiptmentid, and its accessors getEquiptmentid and setEquiptmentid
 * follow that name. The bean property derived from them is therefore equiptmentid.
 */
int maintenancedatesId,equiptmentid,typeid,lastrunid,interval,provider,frequency;
long lastrun,nextrun;
int active;

public int getActive() {
	return active;
}

public void setActive(int active) {
	this.active = active;
}

/**
 * Declared among the methods, but it is still an instance field that defaults to zero. It is an
 * int, whereas odo in Equipment_Maintenance is a String, so moving a value between them needs a
 * conversion.
 */
int nextodo;
public int getMaintenancedatesId() {
	return maintenancedatesId;
}
public void setMaintenancedatesId(int maintenancedatesId) {
	this.maintenancedatesId = maintenancedatesId;
}
public int getEquiptmentid() {
	return equiptmentid;
}
public void setEquiptmentid(int equiptmentid) {
	this.equiptmentid = equiptmentid;
}
public int getTypeid() {
	return typeid;
}
public void setTypeid(int typeid) {
	this.typeid = typeid;
}
public long getLastrun() {
	return lastrun;
}
public void setLastrun(long lastrun) {
	this.lastrun = lastrun;
}
public long getNextrun() {
	return nextrun;
}
public void setNextrun(long nextrun) {
	this.nextrun = nextrun;
}
public int getLastrunid() {
	return lastrunid;
}
public void setLastrunid(int lastrunid) {
	this.lastrunid = lastrunid;
}
public int getInterval() {
	return interval;
}
public void setInterval(int interval) {
	this.interval = interval;
}
public int getProvider() {
	return provider;
}
public void setProvider(int provider) {
	this.provider = provider;
}
public int getFrequency() {
	return frequency;
}
public void setFrequency(int frequency) {
	this.frequency = frequency;
}
public int getNextodo() {
	return nextodo;
}
public void setNextodo(int nextodo) {
	this.nextodo = nextodo;
}

}
