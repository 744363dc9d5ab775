/*
 * Extends Result with three separately set lists of ContactsCommonInfo: department entries, person
 * entries and a general data list. The getters return the stored list objects themselves, so a
 * caller that changes a returned list changes this result. Each list stays null until its setter
 * is called.
 */
package com.cyvovik.jiangganappcore.bean.flbean;

import java.util.ArrayList;

public class ContactsResult extends Result{
	
	private ArrayList<ContactsCommonInfo> deptData;
	
	private ArrayList<ContactsCommonInfo> personData;
	
	private ArrayList<ContactsCommonInfo> data;

	public ArrayList<ContactsCommonInfo> getDeptData() {
		return deptData;
	}

	public void setDeptData(ArrayList<ContactsCommonInfo> deptData) {
		this.deptData = deptData;
	}

	public ArrayList<ContactsCommonInfo> getPersonData() {
		return personData;
	}

	public void setPersonData(ArrayList<ContactsCommonInfo> personData) {
		this.personData = personData;
	}

	public ArrayList<ContactsCommonInfo> getData() {
		return data;
	}

	public void setData(ArrayList<ContactsCommonInfo> data) {
		this.data = data;
	}
	
	
	
	
}
