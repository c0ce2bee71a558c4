/*
 * Describes one toolbox talk: its topic, a presenter id plus an external presenter string, date,
 * project, owner, total hours, status, content text and libid. Each field is read and written
 * through a getter and setter that do no checking. For example, nothing requires presenter to be 0
 * when presenter_external is filled in, or the reverse.
 */
package com.tormevel.flexlibrary.content.model.data.training;

import com.tormevel.flexlibrary.content.model.Model_Base;

public class ToolboxTalk extends Model_Base {
    int toolboxId;
    String topic = "";
    int presenter;
    long date;
    int projectid;
    int owner;
    /**
     * totalhours is text, as in Orientations, and defaults to the empty string rather than a
     * number.
     */
    String totalhours = "";
    int status;
    String presenter_external = "";
    /**
     * content and the other String fields start as empty strings, so unset text reads as "" while
     * unset ints and the long date read 0.
     */
    String content = "";
    int libid;

    public int getToolboxId() {
        return toolboxId;
    }

    public void setToolboxId(int toolboxId) {
        this.toolboxId = toolboxId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getPresenter() {
        return presenter;
    }

    public void setPresenter(int presenter) {
        this.presenter = presenter;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getProjectid() {
        return projectid;
    }

    public void setProjectid(int projectid) {
        this.projectid = projectid;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    public String getTotalhours() {
        return totalhours;
    }

    public void setTotalhours(String totalhours) {
        this.totalhours = totalhours;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPresenter_external() {
        return presenter_external;
    }

    public void setPresenter_external(String presenter_external) {
        this.presenter_external = presenter_external;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLibid() {
        return libid;
    }

    public void setLibid(int libid) {
        this.libid = libid;
    }
}
