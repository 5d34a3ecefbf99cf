/*
 * Maps one button of a view to a row of the view-button table and queues its INSERT into the
 * insert map obtained from saveMap. getSQL keeps an id of exactly 32 characters, assigns
 * Access.getUUID() otherwise, and then adds the ten values in column order; getSQLImport delegates
 * to it. Nothing here deletes old rows; ViewVO queues deletes of this table by viewid.
 */
package com.evtetec.designer.designer.vo.view;

import com.evtetec.db.Access;
import com.evtetec.designer.designer.StaticFun;
import com.evtetec.designer.designer.vo.ImplSQL;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ViewButtonVO implements ImplSQL, Serializable {
    private static final long serialVersionUID = 1L;
    public static final String TABLENAME = "TF_HORIZON_View_Button";
    /**
     * The column list does not follow the field declaration order: func and script come before
     * button_Order and button_name, and getSQL adds values in this column order, not in field
     * order.
     */
    private static final String INSERT_SQL = "INSERT INTO "
            + TABLENAME
            + "(ID,viewid,func,script,button_Order,button_name,button_link,button_type,button_html,button_icon)"
            + " values(?,?,?,?,?,?,?,?,?,?)";

    private String id;
    private String viewid;
    private String buttonName;
    private String func;
    private String script;
    private String buttonLink;
    /**
     * The int fields are 0 when never set, and 0 is what gets inserted for them.
     */
    private int buttonOrder;
    private int buttonType;
    private String buttonHtml;
    private String buttonIcon;

    @Override
    public void getSQL(LinkedHashMap saveMap) {
        ArrayList dlst = new ArrayList();
        // Null or any length other than 32 gets a new id, which is stored on the object so getId
        // returns it afterwards.
        if (this.id == null || this.id.length() != 32) {
            this.id = Access.getUUID();
        }
        dlst.add(this.id);
        dlst.add(this.viewid);
        dlst.add(this.func);
        dlst.add(this.script);
        // Boxed so the parameter list holds objects; this fifth value matches button_Order, and
        // the eighth value below matches button_type.
        dlst.add(new Integer(this.buttonOrder));
        dlst.add(this.buttonName);
        dlst.add(this.buttonLink);
        dlst.add(new Integer(this.buttonType));
        dlst.add(this.buttonHtml);
        dlst.add(this.buttonIcon);

        StaticFun.getInstance().setSQLPara(StaticFun.getInstance()
                .getInsertMap(saveMap), INSERT_SQL, dlst);
    }

    @Override
    public void getSQLImport(LinkedHashMap saveMap) {
        this.getSQL(saveMap);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getViewid() {
        return this.viewid;
    }

    public void setViewid(String viewid) {
        this.viewid = viewid;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public int getButtonOrder() {
        return this.buttonOrder;
    }

    public void setButtonOrder(int buttonOrder) {
        this.buttonOrder = buttonOrder;
    }

    public String getButtonName() {
        return this.buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getButtonLink() {
        return this.buttonLink;
    }

    public void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink;
    }

    public int getButtonType() {
        return this.buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonHtml() {
        return this.buttonHtml;
    }

    public void setButtonHtml(String buttonHtml) {
        this.buttonHtml = buttonHtml;
    }

    public String getButtonIcon() {
        return this.buttonIcon;
    }

    public void setButtonIcon(String buttonIcon) {
        this.buttonIcon = buttonIcon;
    }
}
