/*
 * Holds an application id, a second application-id field and a uiid, each read and written through
 * a plain getter and setter with no checks; every field is null until its setter is called.
 */
package jp.co.obmelin.game.selection.entity;

public class BootNotifyEntity {
	private String applicationId;
	/**
	 * Typed as a single String, not an array; nothing here splits or validates its content.
	 */
	private String applicationIdArray;
    private String uiid;

    public String getApplicationId() {
    	return applicationId;
    }

    public void setApplicationId(String applicationId) {
    	this.applicationId = applicationId;
    }

    public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

    public String getApplicationIdArray() {
    	return applicationIdArray;
    }

    public void setApplicationIdArray(String applicationIdArray) {
    	this.applicationIdArray = applicationIdArray;
    }

}
