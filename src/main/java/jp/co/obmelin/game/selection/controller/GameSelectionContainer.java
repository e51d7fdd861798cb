/*
 * Keeps the application list in memory so later code can read it. The getter returns null until
 * the setter has been called, and the setter keeps the given list itself, not a copy.
 */
package jp.co.obmelin.game.selection.controller;

import java.util.ArrayList;

import jp.co.obmelin.game.selection.entity.ApplicationListEntity;

/**
 * ApplicationListAsyncから、Wallボタンを使うタイミングまでApplicationListEntityの、 <br>
 * 情報を保持するコンテナ
 * 
 */
public class GameSelectionContainer {
	// アプリ一覧をメモリ上に保持しておくリスト
	ArrayList<ApplicationListEntity> gameSelectionApplicaitoinList;

	
	public ArrayList<ApplicationListEntity> getGameSelectionApplicaitoinList() {
		return gameSelectionApplicaitoinList;
	}

	public void setGameSelectionApplicaitoinList(
			ArrayList<ApplicationListEntity> gameSelectionApplicaitoinList) {
		this.gameSelectionApplicaitoinList = gameSelectionApplicaitoinList;
	}
}
