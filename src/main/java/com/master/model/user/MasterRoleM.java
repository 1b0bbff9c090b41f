/*
 * Deprecated serializable class with no fields or methods; it carries no data.
 */
package com.master.model.user;

import java.io.Serializable;

@Deprecated
@SuppressWarnings("serial")
public class MasterRoleM implements Serializable
{
}
