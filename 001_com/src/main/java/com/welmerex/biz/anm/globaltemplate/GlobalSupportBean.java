/*
 * Holds one template's support data: its ID, a bind mask, and lists of supported board and port
 * types. Each of the four canBind methods tests one bit of the mask: 0x1, 0x2, 0x4 or 0x8.
 */
package com.welmerex.biz.anm.globaltemplate;

import java.util.List;

/**
 * <p>module: 记录模板支持信息</p>
 */
public class GlobalSupportBean {

    private int templateId;

    private int boardPortbindmask;

    /**
     * The lists are stored as given, and the getters return the same list objects, so changes made
     * by a caller show through.
     */
    private List<Integer> supportBoardTypes;

    private List<Integer> supportPortTypes;

    public int getBoardPortbindmask() {
        return boardPortbindmask;
    }

    public void setBoardPortbindmask(int boardPortbindmask) {
        this.boardPortbindmask = boardPortbindmask;
    }

    public List<Integer> getSupportBoardTypes() {
        return supportBoardTypes;
    }

    public void setSupportBoardTypes(List<Integer> supportBoardTypes) {
        this.supportBoardTypes = supportBoardTypes;
    }

    public List<Integer> getSupportPortTypes() {
        return supportPortTypes;
    }

    public void setSupportPortTypes(List<Integer> supportPortTypes) {
        this.supportPortTypes = supportPortTypes;
    }

    public int getTemplateId() {
        return templateId;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }
    /**
     * 模板是否可以绑定到单板上
     * @return 可绑定返回true，反之为false
     */
    public boolean canBindBoard(){
        // Each check masks one bit and compares it with that bit's value, so the four answers are
        // independent. Example: a mask of 5 (binary 101) binds to boards and ONUs but not to PON
        // ports or ONU ports.
        if ((getBoardPortbindmask() & 0x1) == 1){
            return true;
        }
        return false;
    }
    
    /**
     * 模板是否可以绑定到PON口上
     * @return 可绑定返回true，反之为false
     */
    public boolean canBindPort(){
        if ((getBoardPortbindmask() & 0x2) == 2){
            return true;
        }
        return false;
    }
    
    /**
     * 模板是否可以绑定到Onu上
     * @return 可绑定返回true，反之为false
     */
    public boolean canBindOnu(){
        if ((getBoardPortbindmask() & 0x4) == 4){
            return true;
        }
        return false;
    }
    /**
     * 模板是否可以绑定到ONU端口上
     * @return 可绑定返回true，反之为false
     */
    public boolean canBindOnuPort(){
        if ((getBoardPortbindmask() & 0x8) == 8){
            return true;
        }
        return false;
    }
    
}
