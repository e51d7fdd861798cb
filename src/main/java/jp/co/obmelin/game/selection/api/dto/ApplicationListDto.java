/*
 * Carries a single list of ApplicationListEntity records through one getter and setter pair.
 */
package jp.co.obmelin.game.selection.api.dto;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

public class ApplicationListDto {
	/**
	 * Null until setapplicationList is called; the setter keeps the caller's own list, so later
	 * changes to it show through the getter.
	 */
	private ArrayList<ApplicationListEntity> applicationList;
	public ArrayList<ApplicationListEntity> getapplicationList() {
		return applicationList;
	}
	public void setapplicationList(ArrayList<ApplicationListEntity> applicationList) {
		this.applicationList = applicationList;
	}	
}
