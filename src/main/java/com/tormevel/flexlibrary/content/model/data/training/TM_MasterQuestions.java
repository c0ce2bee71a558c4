/*
 * Holds one question tied to a module id, with its text, an integer type, a display order, an
 * active flag, a last-updated value, a default answer and an image string. Every member is a field
 * with a getter and setter that copy the value in or out unchanged. Ordering the questions and
 * filtering them by active are left to the code that reads these objects.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class TM_MasterQuestions extends Model_Base {
    int appquestionsId;
    int moduleid;
    String question = "";
    int type;
    /**
     * displayorder is only stored; nothing here sorts questions by it or rejects two questions
     * with the same value.
     */
    int displayorder;
    int active;
    int lastupdated;
    String defaultAnswer = "";
    String image = "";

    public int getAppquestionsId() {
        return appquestionsId;
    }

    public void setAppquestionsId(int appquestionsId) {
        this.appquestionsId = appquestionsId;
    }

    public int getModuleid() {
        return moduleid;
    }

    public void setModuleid(int moduleid) {
        this.moduleid = moduleid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public int getLastupdated() {
        return lastupdated;
    }

    public void setLastupdated(int lastupdated) {
        this.lastupdated = lastupdated;
    }

    public String getDefaultAnswer() {
        return defaultAnswer;
    }

    public void setDefaultAnswer(String defaultAnswer) {
        this.defaultAnswer = defaultAnswer;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
