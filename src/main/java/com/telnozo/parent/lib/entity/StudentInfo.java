package com.telnozo.parent.lib.entity;

import com.telnozo.base.util.database.AbstractBaseModel;

/**
 * A bound child. A table of the app's database (BaseDao): every field declared here is a column
 * of the same name, a key of the server's JSON and a parameter of user/updateStudentInfo. Declare
 * no other field, a serialVersionUID included.
 */
public class StudentInfo extends AbstractBaseModel {

    private int studentId;
    private int isDefault; // DefaultType
    private String userMobile = "";
    private String realName = "";
    private int sex; // SexType
    private String birth = "";
    private String grade = "";
    private int relationType; // RelationType
    private String relation = ""; // Relation
    private int age;
    private String avatar = "";
    private int locationState;

    public int getStudentId() {
        return studentId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public String getBirth() {
        return birth;
    }

    public String getGrade() {
        return grade;
    }

    public int getRelationType() {
        return relationType;
    }

    public String getRelation() {
        return relation;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getLocationState() {
        return locationState;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
