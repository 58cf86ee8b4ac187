package org.renvaren.app.lib.common.model;

import java.util.ArrayList;

/*
 * The users added on this device. Each user is a Record whose id is the date and time it was
 * added ("yyyy-MM-dd HH:mm"). */
@SuppressWarnings("serial")
public class UserList extends ArrayList<Record> {

}
