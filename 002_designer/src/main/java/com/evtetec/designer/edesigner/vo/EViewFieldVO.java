package com.evtetec.designer.edesigner.vo;

import com.evtetec.designer.designer.vo.view.ViewFieldVO;

import java.io.Serializable;

/**
 * <p>
 * Title: 视图字段类，与父类完全一致
 * </p>
 * <p>
 * Description: 视图字段类
 * </p>
 */
public class EViewFieldVO extends ViewFieldVO implements Serializable{
	/**
	 * Adds no members; only fixes the serial version for this subclass.
	 */
	private static final long serialVersionUID = 1L;

}
