/*
 * Checks whether a string is a real date under a given SimpleDateFormat pattern; a null string is
 * never a date.
 */
package net.telrevan.aimee.set.util.datapicker.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JudgeDate {
	
   public static boolean isDate(String date,String dateFormat){       
        /** 
         * 判断日期格式和范围 
         */  
        if(!isNull(date)){
            // An invalid pattern throws here, outside the try, so the exception reaches the
            // caller.
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);  
            // Strict parsing rejects out-of-range fields, such as day 30 of month 02, instead of
            // rolling them into the next month.
            formatter.setLenient(false);  
            try {  
                Date newDate= formatter.parse(date);  
                formatter.format(newDate);  
            }   
            catch (Exception e) {  
                return false;  
            }   
            return true;  
        }
        return false;
    }  
	
    public static boolean isNull(String str) {
    	
        return str == null ? true : false;
   }

}
