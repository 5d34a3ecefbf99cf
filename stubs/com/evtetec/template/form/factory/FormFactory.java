package com.evtetec.template.form.factory;

import com.evtetec.context.ContextFactory;
import com.evtetec.db.Access;
import com.evtetec.template.common.service.IAutoNumberService;
import com.evtetec.template.form.entity.Form;
import com.evtetec.template.form.service.IFormService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's platform: the template engine's form services.
 * Forms are read from TF_HORIZON_FORM on the current tenant's data source. The stand-in keeps no running
 * numbers, so resetting one has nothing to do.
 */
public class FormFactory {

	private static final IFormService FORM_SERVICE = new IFormService() {
		public List<Form> getForms(String[] formIds) {
			StringBuffer sql = new StringBuffer("select id from TF_HORIZON_FORM where id in (");
			List para = new ArrayList(formIds.length);
			for (int i = 0; i < formIds.length; i++) {
				sql.append(i == 0 ? "?" : ",?");
				para.add(formIds[i]);
			}
			sql.append(")");
			return Access.getMultiObject(sql.toString(), para, Form.class, ContextFactory.getContext().getTenantCode());
		}
	};

	private static final IAutoNumberService AUTO_NUMBER_SERVICE = new IAutoNumberService() {
		public void resetSerialNumber(String formatId) {
		}
	};

	public static IFormService getFormService() {
		return FORM_SERVICE;
	}

	public static IAutoNumberService getAutoNumberService() {
		return AUTO_NUMBER_SERVICE;
	}
}
