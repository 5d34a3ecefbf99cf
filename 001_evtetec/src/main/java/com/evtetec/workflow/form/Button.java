package com.evtetec.workflow.form;

/**
 * WORKFLOW_FORM_BUTTON Class
 */
public class Button {

    /** Button id. */
    private String id;
    /** Button Table id. */
    private String tableid;
    /** Button Name. */
    private String buttonName;
    /** Button Link. */
    private String buttonLink;
    /** Button Func. */
    private String func;
    /** Button Script. */
    private String script;
    /** Button Order. */
    private String buttonOrder;
    /** Button Type. */
    private String buttonType;
    /** Button Html. */
    private String buttonHtml;
    /** Button Icon. */
    private String buttonIcon;
    /** Button Row Version. */
    private String rowversion;
    /** Button Form id. */
    private String formid;

    /**
     * 返回 buttonIcon
     *
     * @return buttonIcon
     */
    public String getButtonIcon() {
        // Every property in this class is a plain String with no default, so each getter returns
        // null until its setter has been called.
        return buttonIcon;
    }

    /**
     * 设置 buttonIcon.
     *
     * @param buttonIcon 设置 buttonIcon 的值
     */
    public void setButtonIcon(String buttonIcon) {
        this.buttonIcon = buttonIcon;
    }

    /**
     * 返回 buttonHtml
     *
     * @return buttonHtml
     */
    public String getButtonHtml() {
        return buttonHtml;
    }

    /**
     * 设置 buttonHtml.
     *
     * @param buttonHtml 设置 buttonHtml 的值
     */
    public void setButtonHtml(String buttonHtml) {
        // The HTML is stored exactly as given; this class neither escapes nor validates it.
        this.buttonHtml = buttonHtml;
    }

    /**
     * 返回 buttonLink
     *
     * @return buttonLink
     */
    public String getButtonLink() {
        return buttonLink;
    }

    /**
     * 设置 buttonLink.
     *
     * @param buttonLink 设置 buttonLink 的值
     */
    public void setButtonLink(String buttonLink) {
        this.buttonLink = buttonLink;
    }

    /**
     * 返回 buttonName
     *
     * @return buttonName
     */
    public String getButtonName() {
        return buttonName;
    }

    /**
     * 设置 buttonName.
     *
     * @param buttonName 设置 buttonName 的值
     */
    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    /**
     * 返回 buttonOrder
     *
     * @return buttonOrder
     */
    public String getButtonOrder() {
        // The order is kept as text and never parsed here, so comparing two values as Strings puts
        // "10" before "2".
        return buttonOrder;
    }

    /**
     * 设置 buttonOrder.
     *
     * @param buttonOrder 设置 buttonOrder 的值
     */
    public void setButtonOrder(String buttonOrder) {
        // Any String is accepted, including null, empty or non-numeric text; parsing it is left to
        // whoever reads it.
        this.buttonOrder = buttonOrder;
    }

    /**
     * 返回 buttonType
     *
     * @return buttonType
     */
    public String getButtonType() {
        return buttonType;
    }

    /**
     * 设置 buttonType.
     *
     * @param buttonType 设置 buttonType 的值
     */
    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    /**
     * 返回 formid
     *
     * @return formid
     */
    public String getFormid() {
        return formid;
    }

    /**
     * 设置 formid.
     *
     * @param formid 设置 formid 的值
     */
    public void setFormid(String formid) {
        // formid and tableid are only held here; nothing checks that they refer to an existing
        // form or table.
        this.formid = formid;
    }

    /**
     * 返回 func
     *
     * @return func
     */
    public String getFunc() {
        return func;
    }

    /**
     * 设置 func.
     *
     * @param func 设置 func 的值
     */
    public void setFunc(String func) {
        this.func = func;
    }

    /**
     * 返回 id
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * 设置 id.
     *
     * @param id 设置 id 的值
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 返回 rowversion
     *
     * @return rowversion
     */
    public String getRowversion() {
        return rowversion;
    }

    /**
     * 设置 rowversion.
     *
     * @param rowversion 设置 rowversion 的值
     */
    public void setRowversion(String rowversion) {
        // The row version is stored unchanged; this class never increments or compares it.
        this.rowversion = rowversion;
    }

    /**
     * 返回 script
     *
     * @return script
     */
    public String getScript() {
        return script;
    }

    /**
     * 设置 script.
     *
     * @param script 设置 script 的值
     */
    public void setScript(String script) {
        // The script text is kept verbatim, and null and empty values are stored as they are.
        this.script = script;
    }

    /**
     * 返回 tableid
     *
     * @return tableid
     */
    public String getTableid() {
        return tableid;
    }

    /**
     * 设置 tableid.
     *
     * @param tableid 设置 tableid 的值
     */
    public void setTableid(String tableid) {
        this.tableid = tableid;
    }

}
