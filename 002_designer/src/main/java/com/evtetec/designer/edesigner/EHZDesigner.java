/*
 * Exposes the designer's form, view and module operations as a FlexService, each method delegating
 * straight to the shared EFormAction or EAppAction instance and returning its result unchanged.
 */
package com.evtetec.designer.edesigner;

import com.evtetec.designer.edesigner.action.EAppAction;
import com.evtetec.designer.edesigner.action.EFormAction;
import com.evtetec.designer.edesigner.vo.EFormVO;
import com.evtetec.designer.flex.FlexService;

import java.util.ArrayList;
import java.util.List;

public class EHZDesigner extends FlexService {

    public EHZDesigner() {
        super();
    }

    public EFormVO getEFormInfo(String formid) {
        return EFormAction.getInstance().getEFormInfo(formid);
    }

    public List getEAppList() {
        return EAppAction.getInstance().getEAppList();
    }

    public String addEAppName(String appname) {
        return EAppAction.getInstance().addEAppName(appname);
    }

    public List getViewButtonAndFields(String viewid) {
        return EFormAction.getInstance().getViewButtonAndFields(viewid);
    }

    public List saveEForm(EFormVO formVo) {
        return EFormAction.getInstance().saveEForm(formVo);
    }
    
    public List getEFormList(){
        return EFormAction.getInstance().getEFormList();
    }

    /**
     * Returns the flag followed by the matching list: 'form' (any case) adds the form list, 'view'
     * adds the view list, and any other flag yields a one-item list holding just the flag.
     */
    public List getAllViewFormList(String flag) {
        List back = new ArrayList(2);
        back.add(flag);
        if (flag.equalsIgnoreCase("form")) {
            back.add(getEFormList());
        } else if (flag.equalsIgnoreCase("view")) {
            back.add(EFormAction.getInstance().getEViewList());
        }
        return back;
    }

}
