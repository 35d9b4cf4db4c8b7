/*
 * Holds one stage's data: ID, number, category and level, a question with three answers and three
 * hints, commentary, file name, time text, lock, clear and hint-used flags, and a hint-use count.
 * Every setter returns the same instance, so a stage can be built in one chained expression. It
 * can be copied with clone or written to a stream through Serializable.
 */
package com.galrerel.illustquiz2;

import java.io.Serializable;

/**
 * ステージアイテムのDTOBean
 */
public class StageItem implements Serializable, Cloneable {

	/** 動作環境通したIDなどを設定。 */
	private static final long serialVersionUID = 1L;
	
	/** ステージアイテム */
	/** ID */
	private String stageId;
	/** ロックされているか */
	private Boolean stageLock;
	/** 問題 */
	private String stageQuestion;
	/** 回答1 */
	private String stageAnswer1;
	/** 回答2 */
	private String stageAnswer2;
	/** 回答3 */
	private String stageAnswer3;
	/** ヒント */
	private String stageHint1;
	/** ヒント */
	private String stageHint2;
	/** ヒント */
	private String stageHint3;
	/** 解説文 */
	private String stageCommentary;
	/** ファイル名 */
	private String stageFilename;
	/** タイム */
	private String stageTime;
	/** クリアしたかのフラグ */
	private Boolean stageClear;
	/** ヒントを使ったか */
	private Boolean stageTakeHint;
	/** ステージ番号 */
	private int stageNumber;
	/** カテゴリ */
	private int stageCategory;
	/** レベル */
	private int stageLevel;
	/** ヒントを使った回数 */
	private int stageUseHintCount;
	
	
    /**
     * Object.clone gives a field-by-field copy; every field is a primitive, String or Boolean,
     * none of which can be changed in place, so the copy shares no mutable state with the
     * original.
     */
    @Override
    public Object clone() {
        Object obj = null;
        try {
            // The class implements Cloneable, so this call does not throw, the empty catch is not
            // reached and obj is non-null.
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // Declared as Object, so callers must cast, e.g. (StageItem) item.clone().
        return obj;
    }
	
	//参照	
	public String getStageId() {
		return stageId;
	}
	//設定
	public StageItem setStageId(String stageId) {
		// Returning this lets calls chain, e.g. new StageItem().setStageId(id).setStageNumber(3)
		// sets both fields on one object.
		this.stageId = stageId;
		return this;
	}

	public String getStageQuestion() {
		return stageQuestion;
	}
	public StageItem setStageQuestion(String stageQuestion) {
		this.stageQuestion = stageQuestion;
		return this;
	}
	public String getStageAnswer1() {
		return stageAnswer1;
	}
	public StageItem setStageAnswer1(String stageAnswer1) {
		this.stageAnswer1 = stageAnswer1;
		return this;
	}
	public String getStageAnswer2() {
		return stageAnswer2;
	}
	public StageItem setStageAnswer2(String stageAnswer2) {
		this.stageAnswer2 = stageAnswer2;
		return this;
	}
	public String getStageAnswer3() {
		return stageAnswer3;
	}
	public StageItem setStageAnswer3(String stageAnswer3) {
		this.stageAnswer3 = stageAnswer3;
		return this;
	}
	public String getStageHint1() {
		return stageHint1;
	}
	public StageItem setStageHint1(String stageHint1) {
		this.stageHint1 = stageHint1;
		return this;
	}
	public String getStageHint2() {
		return stageHint2;
	}
	public StageItem setStageHint2(String stageHint2) {
		this.stageHint2 = stageHint2;
		return this;
	}	
	public String getStageHint3() {
		return stageHint3;
	}
	public StageItem setStageHint3(String stageHint3) {
		this.stageHint3 = stageHint3;
		return this;
	}	
	public String getStageCommentary() {
		return stageCommentary;
	}
	public StageItem setStageCommentary(String stageCommentary) {
		this.stageCommentary = stageCommentary;
		return this;
	}	
	public String getStageFilename() {
		return stageFilename;
	}
	public StageItem setStageFilename(String stageFilename) {
		this.stageFilename = stageFilename;
		return this;
	}
	public String getStageTime() {
		return stageTime;
	}
	public StageItem setStageTime(String stageTime) {
		this.stageTime = stageTime;
		return this;
	}
	/**
	 * Null until setStageLock is called; unboxing that null into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getStageLock() {
		return stageLock;
	}
	public StageItem setStageLock(Boolean stageLock) {
		this.stageLock = stageLock;
		return this;
	}
	/**
	 * Same null default as getStageLock; a stage whose flag was never set returns null, not false.
	 */
	public Boolean getStageClear() {
		return stageClear;
	}
	public StageItem setStageClear(Boolean stageClear) {
		this.stageClear = stageClear;
		return this;
	}

	/**
	 * Null until set, like the other Boolean flags.
	 */
	public Boolean getStageTakeHint() {
		return stageTakeHint;
	}
	public StageItem setStageTakeHint(Boolean stageTakeHint) {
		this.stageTakeHint = stageTakeHint;
		return this;
	}

	public int getStageNumber() {
		return stageNumber;
	}
	public StageItem setStageNumber(int stageNumber) {
		this.stageNumber = stageNumber;
		return this;
	}
	public int getStageCategory() {
		return stageCategory;
	}
	public StageItem setStageCategory(int stageCategory) {
		this.stageCategory = stageCategory;
		return this;
	}
	public int getStageLevel() {
		return stageLevel;
	}
	public StageItem setStageLevel(int stageLevel) {
		this.stageLevel = stageLevel;
		return this;
	}
	
	/**
	 * Starts at 0; nothing here increments or bounds it, so callers store the new count
	 * themselves.
	 */
	public int getStageUseHintCount() {
		return stageUseHintCount;
	}
	public StageItem setStageUseHintCount(int stageUseHintCount) {
		this.stageUseHintCount = stageUseHintCount;
		return this;
	}
}
