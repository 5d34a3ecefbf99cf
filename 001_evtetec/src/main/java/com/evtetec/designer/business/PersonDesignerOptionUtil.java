/*
 * Stores and reads one designer option record per user in TS_HORIZON_DESIGNER_OPT through
 * DesignerAccess, with a lazily built singleton as the entry point.
 */
package com.evtetec.designer.business;

import com.evtetec.designer.designer.DesignerAccess;
import com.evtetec.designer.designer.vo.personaloption.PersonalOptionVO;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PersonDesignerOptionUtil {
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
     * Replaces the user's saved options: rows with the option's userid are deleted, then one row
     * is inserted with the six values bound in column order. The LinkedHashMap keeps the delete
     * ahead of the insert, and its keys are the SQL texts so each statement carries its own
     * parameter list; the result is executeUpdate's boolean.
     */
    public boolean savePersionOption(PersonalOptionVO option, String dbIdentifier){
		String delSQL = "DELETE FROM  TS_HORIZON_DESIGNER_OPT where userid=?";
		List<String> lstCondition = new ArrayList<String>();
		lstCondition.add(option.getUserid());
		
		String insertSQL = "INSERT INTO TS_HORIZON_DESIGNER_OPT" +
				"(ID,userid,username,ANIMALACTIVE,CREATETIME,UPDATETIME) values(?,?,?,?,?,?)";
		List<String> lstAddParam = new ArrayList<String>();
		lstAddParam.add(option.getId());
		lstAddParam.add(option.getUserid());
		lstAddParam.add(option.getUsername());
		lstAddParam.add(option.getAnimalactive());
		lstAddParam.add(option.getCreatetime());
		lstAddParam.add(option.getUpdatetime());
		
		LinkedHashMap<String, List<String>> mapSqlParameters = new LinkedHashMap<String, List<String>>();
		mapSqlParameters.put(delSQL, lstCondition);
		mapSqlParameters.put(insertSQL, lstAddParam);
		
		return DesignerAccess.executeUpdate(mapSqlParameters, dbIdentifier);
    }
    
    /**
     * Looks up the row for the given userid and maps it onto PersonalOptionVO through
     * getSingleObject.
     */
    public PersonalOptionVO getPersionOption(String userid, String dbIdentifier){
    	String sql = "select * from TS_HORIZON_DESIGNER_OPT where userid=?";
		List<String> lstCondition = new ArrayList<String>();
		lstCondition.add(userid);
		
		PersonalOptionVO option = (PersonalOptionVO)DesignerAccess.getSingleObject(sql, lstCondition, PersonalOptionVO.class, dbIdentifier);
    	
		return option;
    }
 }
