package com.evtetec.workflow.form;

/**
 * FORM Class
 */
public class Form extends FormBase {

    /** FORM 编号. */
    private String formno;

    /** FORM 名称. */
    private String formname;

    /** FORM 是否使用HTML. */
    private String usehtml;

    /** FORM HTML代码. */
    private String htmlcode;

    /** FORM NOTE. */
    private String note;

    /** FORM 乐观锁 */
    private String rowversion;

    /** FORM 是否保存XSL. */
    private int savexsl;

    /**
     * 返回 formNo
     *
     * @return formNo
     */
    public String getFormNo() {
        // The bean property is formNo, taken from the accessor names, not formno from the field,
        // so anything binding by property name must use formNo.
        return formno;
    }

    /**
     * 设置 formNo.
     *
     * @param formno 设置 formNo 的值
     */
    public void setFormNo(String formno) {
        this.formno = formno;
    }

    /**
     * 返回 formName
     *
     * @return formName
     */
    public String getFormName() {
        return formname;
    }

    /**
     * 设置 formName.
     *
     * @param formname 设置 formName 的值
     */
    public void setFormName(String formname) {
        // The bean property here is formName, although the field is named formname.
        this.formname = formname;
    }

    /**
     * 返回 usehtml
     *
     * @return usehtml
     */
    public String getUsehtml() {
        return usehtml;
    }

    /**
     * 设置 usehtml.
     *
     * @param usehtml 设置 usehtml 的值
     */
    public void setUsehtml(String usehtml) {
        // usehtml is a free String flag; no set of allowed values is enforced here.
        this.usehtml = usehtml;
    }

    /**
     * 返回 htmlcode
     *
     * @return htmlcode
     */
    public String getHtmlcode() {
        return htmlcode;
    }

    /**
     * 设置 htmlcode.
     *
     * @param htmlcode 设置 htmlcode 的值
     */
    public void setHtmlcode(String htmlcode) {
        this.htmlcode = htmlcode;
    }

    /**
     * 返回 note
     *
     * @return note
     */
    public String getNote() {
        return note;
    }

    /**
     * 设置 note.
     *
     * @param note 设置 note 的值
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 返回 rowversion
     *
     * @return rowversion
     */
    public String getRowversion() {
        // Form keeps its own row version; FormBase declares none, so this value belongs to Form
        // alone.
        return rowversion;
    }

    /**
     * Sets rowversion.
     *
     * @param rowversion 设置 rowversion 的值
     */
    public void setRowversion(String rowversion) {
        this.rowversion = rowversion;
    }

    /**
     * Gets whether to save XSL.
     *
     * @return whether to save XSL.
     */
    public int getSavexsl() {
        // savexsl is an int that starts at 0, and any int is accepted without a range check.
        return savexsl;
    }

    /**
     * Sets whether to save XSL.
     *
     * @param savexsl
     */
    public void setSavexsl(int savexsl) {
        this.savexsl = savexsl;
    }

}
