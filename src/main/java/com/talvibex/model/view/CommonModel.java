/*
 * An empty base that makes each subclass Serializable and Cloneable.
 */
package com.talvibex.model.view;

import java.io.Serializable;

public class CommonModel implements Serializable, Cloneable{

}
