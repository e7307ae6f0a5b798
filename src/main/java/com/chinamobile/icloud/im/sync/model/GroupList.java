package com.chinamobile.icloud.im.sync.model;

import java.util.ArrayList;

/**
 * A plain list of groups. It adds nothing to ArrayList.
 */
public class GroupList extends ArrayList<GroupKind> {
}
