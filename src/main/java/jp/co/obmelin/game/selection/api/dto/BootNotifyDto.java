/*
 * Wraps a list of BootNotifyEntity records in one field with a getter and setter.
 */
package jp.co.obmelin.game.selection.api.dto;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.entity.BootNotifyEntity;

/**
 * 
 * 
 *  インストールアプリ通知APIで使用するDTO
 *
 */
public class BootNotifyDto {
	/**
	 * Null until setBootNotify runs; it stores the given list itself rather than a copy, so the
	 * caller's later edits remain visible.
	 */
	private ArrayList<BootNotifyEntity> bootNotify;

	public ArrayList<BootNotifyEntity> getBootNotify() {
		return bootNotify;
	}

	public void setBootNotify(ArrayList<BootNotifyEntity> bootNotify) {
		this.bootNotify = bootNotify;
	}
}
