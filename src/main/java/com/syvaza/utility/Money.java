/*
 * Formats amounts as text with comma thousands separators. convert always shows two decimals,
 * cutting longer fractions without rounding, and inserts at most two commas. Both convertPoint
 * variants round past two decimals half-up, insert at most three commas and drop a one-digit ".0"
 * fraction.
 */
package com.syvaza.utility;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Money{

	/**
	 * Example: 1234567.891 gives "1,234,567.89" and 12.5 gives "12.50".
	 */
	public static String convert(double paramMoney){

		String amount		= BigDecimal.valueOf(paramMoney).toPlainString();
		// toPlainString never uses exponent form, but has no '.' for values such as 1.0E7.
		if(amount.indexOf('.') == -1){
			amount += ".0";
		}
		String amountComma	= amount.substring(0,amount.indexOf('.'));
		String tempFirst	= "";
		String tempLast		= "";
		String tempFirstComma = "";

		String moneyField = "";

		// Walks the integer digits from the right, adding a comma after the digit just left of the
		// last three and the last six; "1234567" becomes "1,234,567".
		for(int n = amountComma.length(); n > 0; n --){
			if(n == amountComma.length() - 3 || n == amountComma.length() - 6){
				tempFirstComma = amountComma.substring(n-1,n) + "," + tempFirstComma;
			}else{
				tempFirstComma = amountComma.substring(n-1,n) + tempFirstComma;
			}

		}


		if(amount.indexOf('.') != -1 ){

			for (int x=0; x < amount.length(); x++) {
				tempFirst = amount.substring(0,amount.indexOf('.'));
				tempLast = amount.substring(amount.indexOf('.') + 1,amount.length());
			}

			// One fraction digit is padded, so "5" becomes "50"; three or more are cut to two, so
			// "891" becomes "89" with no rounding.
			if(tempLast.length() == 1){
				tempLast += "0";
			}else if(tempLast.length() > 2){
				tempLast = tempLast.substring(0,2);
			}

			moneyField = tempFirstComma + "." + tempLast;

		}else{
			moneyField = tempFirstComma + ".00" ;
		}

		return moneyField;
	}


	/**
	 * Example: 1234.5 gives "1,234.50", 1000.0 gives "1,000" and 2.345 rounds half-up to "2.35".
	 */
	public static String convertPoint(double paramMoney){

		BigDecimal value	= BigDecimal.valueOf(paramMoney);
		if(value.scale() > 2){
			value = value.setScale(2, RoundingMode.HALF_UP);
		}
		String amount		= value.toPlainString();
		if(amount.indexOf('.') == -1){
			amount += ".0";
		}
		String amountComma	= amount.substring(0,amount.indexOf('.'));
		String tempFirst	= "";
		String tempLast		= "";
		String tempFirstComma = "";

		String moneyField = "";

		for(int n = amountComma.length(); n > 0; n --){
			if(n == amountComma.length() - 3 || n == amountComma.length() - 6 || n == amountComma.length() - 9){
				tempFirstComma = amountComma.substring(n-1,n) + "," + tempFirstComma;
			}else{
				tempFirstComma = amountComma.substring(n-1,n) + tempFirstComma;
			}

		}

		if(amount.indexOf('.') != -1 ){

			for (int x=0; x < amount.length(); x++) {
				tempFirst = amount.substring(0,amount.indexOf('.'));
				tempLast = amount.substring(amount.indexOf('.'),amount.length());
			}

			// tempLast keeps the '.', so a length of 2 means one fraction digit: ".0" is dropped
			// and ".5" becomes ".50".
			if(tempLast.length() == 2 && tempLast.equalsIgnoreCase(".0")){
				tempLast = "";
			}else if(tempLast.length() == 2){
				tempLast += "0";
			}

			moneyField = tempFirstComma + tempLast;

		}else{
			moneyField = tempFirstComma + "";
		}

		return moneyField;
	}
	
	/**
	 * More than two fraction digits are rounded half-up through BigDecimal, so "1234.567" gives
	 * "1,234.57", while "1234" gives "1,234".
	 */
	public static String convertPoint(String paramMoney){

		String amount		= "";
		
		if(paramMoney.indexOf('.') == -1){
			amount = paramMoney+".0";
		}else{
			amount = paramMoney;
		}
		if(amount.length() - amount.indexOf('.') > 3){
			amount = new BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).toPlainString();
		}
		
		String amountComma	= amount.substring(0,amount.indexOf('.'));
		String tempFirst	= "";
		String tempLast		= "";
		String tempFirstComma = "";

		String moneyField = "";

		for(int n = amountComma.length(); n > 0; n --){
			if(n == amountComma.length() - 3 || n == amountComma.length() - 6 || n == amountComma.length() - 9){
				tempFirstComma = amountComma.substring(n-1,n) + "," + tempFirstComma;
			}else{
				tempFirstComma = amountComma.substring(n-1,n) + tempFirstComma;
			}

		}

		if(amount.indexOf('.') != -1 ){

			for (int x=0; x < amount.length(); x++) {
				tempFirst = amount.substring(0,amount.indexOf('.'));
				tempLast = amount.substring(amount.indexOf('.'),amount.length());
			}

			if(tempLast.length() == 2 && tempLast.equalsIgnoreCase(".0")){
				tempLast = "";
			}else if(tempLast.length() == 2){
				tempLast += "0";
			}

			moneyField = tempFirstComma + tempLast;

		}else{
			moneyField = tempFirstComma + "";
		}

		return moneyField;
	}

}
