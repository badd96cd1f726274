package com.quanotia.activity.pys;

public abstract interface LetterChangeListener {
	public abstract void onLetterChanged(String s);
}
