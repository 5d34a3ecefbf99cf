/*
 * Saves and loads a personal designer option record for each user in TS_HORIZON_DESIGNER_OPT
 * through DesignerAccess. Saving replaces the user's existing rows by deleting and then inserting.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.vo.personaloption.PersonalOptionVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PersonDesignerOptionUtil {
	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile PersonDesignerOptionUtil singleClass = null;

	public static PersonDesignerOptionUtil getInstance() {
		if (singleClass == null) {
			synchronized (PersonDesignerOptionUtil.class) {
				if (singleClass == null) {
					singleClass = new PersonDesignerOptionUtil();
				}
			}
		}
		return singleClass;
	}

	private PersonDesignerOptionUtil() {

	}

	/**
	 * Deletes the user's existing option rows, then inserts the VO, and returns the result of
	 * executeUpdate. The LinkedHashMap keeps the delete ahead of the insert, and its keys are the
	 * distinct SQL texts. The eleven insert values follow the column list: id, userid, username,
	 * animalactive, the two timestamps, then F0 to F4.
	 */
	public boolean savePersionOption(PersonalOptionVO optionVO, String dbIdentifier) {
		String delSQL = "DELETE FROM  TS_HORIZON_DESIGNER_OPT where userid=?";
		List<String> lstCondition = new ArrayList<String>();
		lstCondition.add(optionVO.getUserid());

		String insertSQL = "INSERT INTO TS_HORIZON_DESIGNER_OPT(ID,userid,username,ANIMALACTIVE,CREATETIME,UPDATETIME,F0,F1,F2,F3,F4) values(?,?,?,?,?,?,?,?,?,?,?)";
		List<String> lstAddParam = new ArrayList<String>();
		lstAddParam.add(optionVO.getId());
		lstAddParam.add(optionVO.getUserid());
		lstAddParam.add(optionVO.getUsername());
		lstAddParam.add(optionVO.getAnimalactive());
		lstAddParam.add(optionVO.getCreatetime());
		lstAddParam.add(optionVO.getUpdatetime());
		lstAddParam.add(optionVO.getF0());
		lstAddParam.add(optionVO.getF1());
		lstAddParam.add(optionVO.getF2());
		lstAddParam.add(optionVO.getF3());
		lstAddParam.add(optionVO.getF4());

		LinkedHashMap<String, List<String>> mapSqlParameters = new LinkedHashMap<String, List<String>>();
		mapSqlParameters.put(delSQL, lstCondition);
		mapSqlParameters.put(insertSQL, lstAddParam);
		return DesignerAccess.executeUpdate(mapSqlParameters, dbIdentifier);
	}

	/**
	 * Returns the single option object stored for this user, as mapped by getSingleObject.
	 */
	public PersonalOptionVO getPersionOption(String userid, String dbIdentifier) {
		String sql = "select * from TS_HORIZON_DESIGNER_OPT where userid=?";
		List<String> lstCondition = new ArrayList<String>();
		lstCondition.add(userid);
		return (PersonalOptionVO) DesignerAccess.getSingleObject(sql, lstCondition, PersonalOptionVO.class, dbIdentifier);
	}

}
