/*
 * Base modal dialog for console user actions; it sends one configuration request to the device in
 * the background. The constructor copies the parent component's object ID, NE ID and NE type into
 * a BusinessBean whose config ID comes from the subclass. Subclasses supply the content panel,
 * getConfigID, getProtocolType, createPageDataBean and validateInputs. The OK action validates the
 * input and calls beforeConfigAction. It then runs a SwingWorker that writes or deletes through
 * IBusinessHelper and reports back through afterConfigAction. Escape, Ctrl+F4 and the Cancel
 * button dispose the dialog without sending anything.
 */
package com.welmerex.biz.anm.extraconfig.consoluserinfo;

import com.welmerex.api.ClientInfoFactory;
import com.welmerex.component.factory.IconFactory;
import com.welmerex.component.factory.JButtonFactory;
import com.welmerex.component.factory.JideOptionPaneFactory;
import com.welmerex.component.text.validater.AscIICharValidater;
import com.welmerex.component.text.validater.ITextValidater;
import com.welmerex.component.util.WindowUtil;
import com.welmerex.interfaces.anm.biz.IBusinessHelper;
import com.welmerex.interfaces.bean.ErrorCode;
import com.welmerex.interfaces.bean.biz.BusinessBean;
import com.welmerex.interfaces.bean.biz.ConfigErrorMessage;
import com.welmerex.interfaces.bean.biz.PBProtocolType;
import com.welmerex.interfaces.bean.biz.PageDataBean;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.JideOptionPane;
import com.jidesoft.dialog.StandardDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingWorker;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;

public abstract class ConsolUserOperationDialog extends StandardDialog {
    protected ResourceBundle resource = NbBundle.getBundle(this.getClass());
    protected IBusinessHelper businessHelper = Lookup.getDefault().lookup(IBusinessHelper.class);

    protected ConsolUserInfoComponent userInfoComponent;
    protected BusinessBean businessBean;

    /**
     * Shared by both validators as their final, ASCII-only check.
     */
    private ITextValidater textVlidater;
    /**
     * The length bounds are inclusive: 5 and 20 characters pass, while 4 and 21 fail.
     */
    private static final int USERNAME_MIN_LENGTH = 5;
    private static final int USERNAME_MAX_LENGTH = 20;
    private static final int PASSWORD_MIN_LENGTH = 5;
    private static final int PASSWORD_MAX_LENGTH = 20;

    protected abstract int getConfigID();
    protected abstract PBProtocolType getProtocolType();
    protected abstract PageDataBean createPageDataBean();
    protected abstract boolean validateInputs();

    public ConsolUserOperationDialog(ConsolUserInfoComponent userInfoComponent){
        super(WindowUtil.getCurrentFrame(), true);
        this.userInfoComponent = userInfoComponent;
        // userInfoComponent must be assigned before createBusinessBean, which reads it and calls
        // the abstract getConfigID. That call runs before the subclass constructor body, so
        // getConfigID must not depend on subclass fields.
        this.businessBean = createBusinessBean();
        this.textVlidater = new AscIICharValidater(false);
    }

    /**
     * 初始化ConsolUserOperationDialog组件
     */
    @Override
    protected void initComponents(){
        super.initComponents();

        setResizable(false);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setIconImage(IconFactory.getImageIcon("resource/image/u2000.png").getImage());    //设置图片

        //设置ESC事件快捷键
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Both keys map to the "cancel" name in the window-wide input map, and the action map
        // binds that name to a fresh cancel action, so either key works wherever focus is in the
        // dialog.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
        //设置Ctrl+F4事件快捷键
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,KeyEvent.CTRL_MASK),"cancel");
        getRootPane().getActionMap().put("cancel", createCancelAction());
    }

    @Override
    public JComponent createBannerPanel(){
        // Returning null leaves the dialog without a banner area.
        return null;
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();

        JButton okButton = JButtonFactory.createButton(resource.getString("okButtonText"), createOKAction());
        JButton cancelButton = JButtonFactory.createButton(resource.getString("cancelButtonText"), createCancelAction());

        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        // The button actions are registered as the dialog's default and default-cancel actions,
        // and OK becomes the root pane's default button, so keys and buttons run the same code.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonPanel.setSizeConstraint(1);

        return buttonPanel;
    }

    /**
     * 确认按钮事件处理
     */
    protected AbstractAction createOKAction(){
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Nothing is sent and the dialog stays open when validateInputs returns false.
                if (validateInputs()) {
                    userInfoComponent.beforeConfigAction();
                    // Created outside the worker so the background call can fill it and done() can
                    // pass the same instance to afterConfigAction.
                    final ConfigErrorMessage errorMessage = new ConfigErrorMessage();
                    SwingWorker<ErrorCode, Void> worker = new SwingWorker<ErrorCode, Void>() {
                        @Override
                        protected ErrorCode doInBackground(){
                            PageDataBean pageDataBean = createPageDataBean();

                            // Only WRITE and DELETE send a request; any other protocol type yields
                            // null, and done() then skips afterConfigAction.
                            if (getProtocolType() == PBProtocolType.WRITE){
                                return businessHelper.writeDeviceConfiguration(ClientInfoFactory.create(0),
                                        businessBean, pageDataBean, errorMessage);
                            }else if (getProtocolType() == PBProtocolType.DELETE){
                                return businessHelper.deleteDeviceConfiguration(ClientInfoFactory.create(0),
                                        businessBean, pageDataBean, errorMessage);
                            }
                            return null;
                        }

                        @Override
                        protected void done() {
                            ErrorCode errorCode;
                            try {
                                errorCode = get();
                            } catch (Exception e) {
                                // get() wraps background failures in an ExecutionException, so the
                                // cause is shown when present. Because afterConfigAction is not
                                // reached, the builder's operations are re-enabled and refreshed
                                // here instead.
                                Throwable cause = e.getCause() != null ? e.getCause() : e;
                                JideOptionPaneFactory.createMessageDialog(String.valueOf(cause),
                                        WindowUtil.getCurrentComponent());
                                userInfoComponent.getOperactionBuilder().enableOperations(true);
                                userInfoComponent.getOperactionBuilder().updateOperations(userInfoComponent);
                                return;
                            }
                            if (getProtocolType() == PBProtocolType.WRITE || getProtocolType() == PBProtocolType.DELETE){
                                userInfoComponent.afterConfigAction(errorCode, errorMessage);
                            }
                        }
                    };
                    // The dialog closes right after the worker starts, without waiting for the
                    // result; done() reports to the component, not to this dialog.
                    worker.execute();

                    setDialogResult(RESULT_AFFIRMED);
                    setVisible(false);
                    dispose();
                }
            }
        };
    }

    /**
     * 取消按钮事件处理
     */
    protected AbstractAction createCancelAction(){
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_CANCELLED);
                setVisible(false);
                dispose();
            }
        };
    }

    /**
     * 通过父对象的参数，设置了ConsolUserOperationDialog的业务标识
     * objectId NeId neType的值
     */
    private BusinessBean createBusinessBean(){
        // Only object ID, NE ID and NE type are copied from the parent's bean; the config ID comes
        // from the subclass.
        BusinessBean businessBeen = new BusinessBean();
        businessBeen.setObjectID(userInfoComponent.getBusinessBean().getObjectID());
        businessBeen.setNeID(userInfoComponent.getBusinessBean().getNeID());
        businessBeen.setNeType(userInfoComponent.getBusinessBean().getNeType());
        businessBeen.setConfigID(getConfigID());
        return businessBeen;
    }

    protected boolean validateUserName(String userName){
        /* 首先校验用户名不允许出现空格 */
        if (!userName.matches("\\S*"))
        {
            notifyInvalidInput(resource.getString("userNameContainSpace"));
            return false;
        }

        /* 用户名的长度校验 */
        if (userName.length() < USERNAME_MIN_LENGTH || userName.length() > USERNAME_MAX_LENGTH)
        {
            notifyInvalidInput(String.format(resource.getString("userNameLength"), USERNAME_MIN_LENGTH, USERNAME_MAX_LENGTH));
            return false;
        }

        /* 只能输入ASCII字符 */
        if (!textVlidater.accept(userName))
        {
            notifyInvalidInput(resource.getString("asciiUserName"));
            return false;
        }else{
            return true;
        }
    }

    /**
     * Applies the same three rules in the same order as validateUserName, with the password
     * messages; only the first failing rule is reported.
     */
    protected boolean validatePassword(String password){
        /* 首先校验密码不允许出现空格 */
        if (!password.matches("\\S*"))
        {
            notifyInvalidInput(resource.getString("passwordContainSpace"));
            return false;
        }

        /* 密码的长度校验 */
        if (password.length() < PASSWORD_MIN_LENGTH || password.length() > PASSWORD_MAX_LENGTH)
        {
            notifyInvalidInput(String.format(resource.getString("passwordLength"), PASSWORD_MIN_LENGTH, PASSWORD_MAX_LENGTH));
            return false;
        }

        /* 只能输入ASCII字符 */
        if (!textVlidater.accept(password))
        {
            notifyInvalidInput(resource.getString("asciiPassword"));
            return false;
        }else{
            return true;
        }

    }

    /**
     * Shown modally over this dialog as an information message; each caller returns false right
     * after it.
     */
    protected void notifyInvalidInput(String message){
        JideOptionPane.showMessageDialog(this, message, resource.getString("invalidInput"), JideOptionPane.INFORMATION_MESSAGE);
    }
}
