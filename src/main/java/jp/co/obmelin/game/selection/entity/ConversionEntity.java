/*
 * Carries an application id, a uiid and a boolean conversion flag, each exposed through a plain
 * getter and setter with no checks.
 */
package jp.co.obmelin.game.selection.entity;

public class ConversionEntity {
	private String applicationId;
    private boolean isConversion;
	private String uiid;

	public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

	/**
	 * The flag starts as false until setConversion is called.
	 */
	public boolean isConversion() {
		return isConversion;
	}

	public void setConversion(boolean isConversion) {
		this.isConversion = isConversion;
	}

	public String getUiid() {
        return uiid;
    }

    public void setUiid(String uiid) {
        this.uiid = uiid;
    }

}
