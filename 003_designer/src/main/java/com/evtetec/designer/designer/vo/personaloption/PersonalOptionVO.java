/*
 * Serializable bean for one user's designer preference row: ids, user name, the animalactive
 * option, creation and update times, and five generic fields f0 to f4. Every value is a String
 * with a plain getter and setter, and nothing is checked or converted here.
 */
package com.evtetec.designer.designer.vo.personaloption;

import java.io.Serializable;

/**
 * 设计器个人偏好设置（TS_HORIZON_DESIGNER_OPT）
 */
public class PersonalOptionVO implements Serializable {

	/**
	 * Fixed so serialized instances stay readable across builds as long as the fields do not
	 * change.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String userid;
	private String username;
	private String animalactive;
	/**
	 * Times are kept as text, and no format is parsed or enforced here, so callers read back
	 * exactly the string they set.
	 */
	private String createtime;
	private String updatetime;
	private String f0;
	private String f1;
	private String f2;
	private String f3;
	private String f4;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getAnimalactive() {
		return animalactive;
	}

	public void setAnimalactive(String animalactive) {
		this.animalactive = animalactive;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getF0() {
		return f0;
	}

	public void setF0(String f0) {
		this.f0 = f0;
	}

	public String getF1() {
		return f1;
	}

	public void setF1(String f1) {
		this.f1 = f1;
	}

	public String getF2() {
		return f2;
	}

	public void setF2(String f2) {
		this.f2 = f2;
	}

	public String getF3() {
		return f3;
	}

	public void setF3(String f3) {
		this.f3 = f3;
	}

	public String getF4() {
		return f4;
	}

	public void setF4(String f4) {
		this.f4 = f4;
	}
}
