/*
 * Builds a fixed list of seventeen TestVO entries, named tom1 to tom17 and all of age 27, when a
 * search is run, and stores it through the inherited setList of ValueListHandler.
 */
package com.lorbelia.j2ee.pattern.util;

import java.util.ArrayList;

public class TestListHandler extends ValueListHandler {
    public TestListHandler() {
    }
	

	public void executeSearch() {
		ArrayList list = new ArrayList(); 
		TestVO t1 = new TestVO("tom1",27);
		TestVO t2 = new TestVO("tom2",27);
		TestVO t3 = new TestVO("tom3",27);
		
		TestVO t4 = new TestVO("tom4",27);
		TestVO t5 = new TestVO("tom5",27);
		TestVO t6 = new TestVO("tom6",27);

		TestVO t7 = new TestVO("tom7",27);
		TestVO t8 = new TestVO("tom8",27);
		TestVO t9 = new TestVO("tom9",27);

		TestVO t10 = new TestVO("tom10",27);
		TestVO t11 = new TestVO("tom11",27);
		TestVO t12 = new TestVO("tom12",27);

		TestVO t13 = new TestVO("tom13",27);
		TestVO t14 = new TestVO("tom14",27);
		TestVO t15 = new TestVO("tom15",27);
		TestVO t16 = new TestVO("tom16",27);
		TestVO t17 = new TestVO("tom17",27);

		list.add(t1);
		list.add(t2);
		list.add(t3);
		list.add(t4);
		list.add(t5);
		list.add(t6);
		list.add(t7);
		list.add(t8);
		list.add(t9);
		list.add(t10);
		list.add(t11);
		list.add(t12);
		list.add(t13);
		list.add(t14);
		list.add(t15);
		list.add(t16);
		list.add(t17);
		
		// Prints the age of the first entry, which is 27.
		System.out.print("t1.getName=="+((TestVO)list.get(0)).getAge());
		
		try{
			// Any exception from setList is only printed, so executeSearch never throws it.
			this.setList(list);
		} catch (Exception e){ 
			e.printStackTrace();
		}
		
	}
}
