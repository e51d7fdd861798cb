/*
 * Mutable bean for one application list entry: application ID, bundle ID, URL scheme and a disable
 * flag, each with its own getter and setter.
 */
package jp.co.obmelin.game.selection.entity;

public class ApplicationListEntity {
	private String applicationId;
	private String bundleId;
	/**
	 * isDisableFlag returns false until setDisableFlag(true) is called.
	 */
	private boolean disableFlag;
	private String urlScheme;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getBundleId() {
		return bundleId;
	}

	public void setBundleId(String bundleId) {
		this.bundleId = bundleId;
	}

	public boolean isDisableFlag() {
		return disableFlag;
	}

	public void setDisableFlag(boolean disableFlag) {
		this.disableFlag = disableFlag;
	}

	public String getUrlScheme() {
		return urlScheme;
	}

	public void setUrlScheme(String urlScheme) {
		this.urlScheme = urlScheme;
	}

}
