/*
 * Pairs two contacts into one serializable object with a shared ismodify flag; the constructor
 * does not set that flag, so it stays null until assigned.
 */
package com.garvetor.ULife.model;

import java.io.Serializable;

public class RelationInfoGroup implements Serializable {
    public RelationInfo relationInfo1;
    public RelationInfo relationInfo2;
    public String ismodify;

    public RelationInfoGroup(RelationInfo relationInfo1, RelationInfo relationInfo2) {
        this.relationInfo1 = relationInfo1;
        this.relationInfo2 = relationInfo2;
    }
}
