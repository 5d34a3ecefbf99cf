/*
 * Holds one chart row: a name plus eleven count strings, each tied to a workflow status bucket.
 * setValue takes a status code, stores the count text in the matching field and adds the numeric
 * count to a caller-owned totals array at that bucket's slot, so calls over many rows fill each
 * row and build grand totals at once. Getters turn a missing or empty count into "0", so rows
 * never show blanks.
 */
package com.evtetec.designer.home.vo;

public class ChartVO {
    private String name ;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
    /**
     * Not written by setValue; only setField fills it.
     */
    private String  field   ; //  value ;  
    private String  field1  ; //  domain
    private String  field2  ; //  approval ;
    private String  field3  ; //  reject;
    private String  field4  ; //  closed;
    private String  field5  ; //  suspend;
    private String  field6  ; //  cancle;
    private String  field7  ; //  copy;
    private String  field8  ; //  Escalated;
    private String  field9  ; //  Transfer;
    private String  field10 ; //  Submmit;
    /**
     * AllStatus must have at least 11 elements, since code 0 writes slot 10; slot 0 is never
     * touched here. The field is overwritten on each call while the slot accumulates, so totals
     * grow across calls but the field keeps only the last text.
     */
    public void setValue(int[]AllStatus ,int flowstatus,int count,String scount)
    {
       switch(flowstatus)
       {
       	   case 0:
       		   field10 = scount;
       		   AllStatus[10]+=count;
       		   break;
       	   case 1:
       		field1 = scount;
       		   AllStatus[1]+=count;
      		   break;
       	   case 2:
          		field2 = scount;
          		   AllStatus[2]+=count;
         		   break;
       	   case 3:
          		field3 = scount;
          		   AllStatus[3]+=count;
         		   break;
       	   case 4:
          		field4 = scount;
          		   AllStatus[4]+=count;
         		   break;
       	   // Code 5 has no case and falls to default; from here on code n fills slot n-1, e.g.
       	   // code 6 with count 3 adds 3 to AllStatus[5].
       	   case 6:
          		field5 = scount;
          		   AllStatus[5]+=count;
         		   break;
       	   case 7:
          		field6 = scount;
          		   AllStatus[6]+=count;
         		   break;
       	   case 8:
          		field7 = scount;
          		   AllStatus[7]+=count;
         		   break;
       	   default:
       		   // Codes above 10000 go to field9 and slot 9; every other unmatched code, such as 5,
       		   // 9, 42 or a negative one, goes to field8 and slot 8.
       		   if(flowstatus > 10000) {
       			   field9 = scount;
            		   AllStatus[9]+=count;
       		   }
       		   else
       		   {
       			   field8 = scount;
          		   AllStatus[8]+=count;
       		   }
       		   break;
       }
    }
    
	public String getField() {
		// Null and empty both read as "0", as in every count getter below.
		return field != null && field.length() != 0 ? field : "0";
	}
	public void setField(String field) {
		this.field = field;
	}
	public String getField1() {
		return field1  != null && field1.length() != 0 ? field1 : "0";
	}
	public void setField1(String field1) {
		this.field1 = field1;
	}
	public void setField2(String field2) {
		this.field2 = field2;
	}
	public String getField2() {
		return field2 != null && field2.length() != 0 ? field2 : "0";
	}
	public String getField3() {
		return field3 != null && field3.length() != 0 ? field3 : "0";
	}
	public void setField3(String field3) {
		this.field3 = field3;
	}
	public String getField4() {
		return field4 != null && field4.length() != 0 ? field4 : "0";
	}
	public void setField4(String field4) {
		this.field4 = field4;
	}
	public String getField5() {
		return field5 != null && field5.length() != 0 ? field5 : "0";
	}
	public void setField5(String field5) {
		this.field5 = field5;
	}
	public String getField6() {
		return field6 != null && field6.length() != 0 ? field6 : "0";
	}
	public void setField6(String field6) {
		this.field6 = field6;
	}
	public String getField7() {
		return field7 != null && field7.length() != 0 ? field7 : "0";
	}
	public void setField7(String field7) {
		this.field7 = field7;
	}
	public String getField8() {
		return field8 != null && field8.length() != 0 ? field8 : "0";
	}
	public void setField8(String field8) {
		this.field8 = field8;
	}
	public String getField9() {
		return field9 != null && field9.length() != 0 ? field9 : "0";
	}
	public void setField9(String field9) {
		this.field9 = field9;
	}
	public String getField10() {
		return field10 != null && field10.length() != 0 ? field10 : "0";
	}
	public void setField10(String field10) {
		this.field10 = field10;
	}
}
