/*
 * Holds four profile values as Strings with no checks: each setter stores its argument as given,
 * so a field never set stays null and is reported by toString as the text null.
 */
package com.fenrebex.cracksoundfit.bean;

/**
 * The profile fields PersonalDataActivity sends to Mine/editPersonalInfo. Only the values changed
 * on the screen are set; OkGo leaves out the null ones.
 */
public class PersonalBean {
    /**
     * A local file path of the compressed avatar, null when no new picture was picked.
     */
    private String header;
    private String nickName;
    /**
     * Kept as text like the other fields, so whatever the screen puts in is passed on without
     * parsing.
     */
    private String age;
    /**
     * "1" man, "2" woman.
     */
    private String sex;

    public PersonalBean() {
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so an unset field prints as age='null'.
        return "PersonalBean{" +
                "header='" + header + '\'' +
                ", nickName='" + nickName + '\'' +
                ", age='" + age + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
