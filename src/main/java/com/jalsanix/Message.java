/*
 * Localized labels for LCM and GCD. initLang chains one setter per language over each constant,
 * and changeText keeps only the text whose language equals Language.getLanguage(). Each constant
 * therefore holds a single string for the current language, and it changes only when initLang runs
 * again.
 */
package com.jalsanix;

public enum Message {
	
	LCM,
	GCD,
	
	;
	
	private String text;
	
	
	protected static void initLang(){
		LCM.en("LCM").es("MCM").it("MCM").az("ƏKOB").tr("OKEK").fr("PPCM").pt("MMC").ru("НОК").ua("НСК");
		GCD.en("GCD").es("MCD").it("MCD").az("ƏBOB").tr("OBEB").fr("PGCD").pt("MDC").ru("НОД").ua("НСД");
	}

	private Message pt(String text) {
		changeText(Language.PT,text);
		return this;
	}

	private Message fr(String text) {
		changeText(Language.FR,text);
		return this;
	}

	private Message az(String text) {
		changeText(Language.AZ,text);
		return this;
	}

	private Message en(String text) {
		changeText(Language.EN,text);
		return this;
	}

	private Message tr(String text) {
		changeText(Language.TR,text);
		return this;
	}

	private Message es(String text) {
		changeText(Language.ES,text);
		return this;
	}

	private Message it(String text) {
		changeText(Language.IT,text);
		return this;
	}

	private Message ru(String text) {
		changeText(Language.RU,text);
		return this;
	}

	private Message ua(String text) {
		changeText(Language.UA,text);
		return this;
	}

	/**
	 * Texts for other languages are dropped rather than stored, so a language switch needs a fresh
	 * initLang call, which Language's setters make.
	 */
	private void changeText(Language lang, String text) {
		if (Language.getLanguage() == lang) {
			this.text = text;
		}
	}

    public String getText() {
		// Gives an empty string instead of null when initLang has not yet set a text for this
		// constant.
		if(text==null)
			text="";
        return text;
    }
}
