package com.evtetec.module;

/**
 * Stand-in for the maker's platform: a data-dictionary entry (TS_HORIZON_DICTIONARY row).
 */
public class Dict extends Entity {

	private static final long serialVersionUID = 1L;

	/** DICT_TYPE: 'static' (values are child rows) or 'variable' (values come from DICT_SQL) */
	private String dictType;

	private int active;

	public boolean isStaticDic() {
		return "static".equals(dictType);
	}

	public boolean isVariableDic() {
		return "variable".equals(dictType);
	}

	public void setDictType(String dictType) {
		this.dictType = dictType;
	}

	public int getActive() {
		return active;
	}

	public void setActive(int active) {
		this.active = active;
	}
}
