/*
 * Builds a checkbox tree of selectable files for a table-cell dialog and converts between the tree
 * selection, a comma-joined display string and a byte array. The constructor reads group names
 * from the resource bundle and file entries from a text resource beside the class. It keeps only
 * the files whose type list contains neType, then wraps the nodes in a CheckBoxTree. A listener on
 * that tree caps the selection at maxItemCount and warns on duplicates. getData packs the selected
 * files into one of two byte layouts chosen by neType, and convertValueToObj reads that layout
 * back by looking each value up in the same tree. The conversions therefore depend on the tree
 * built in the constructor.
 */
package com.welmerex.biz.anm.extrahandle.cfg;

import com.welmerex.component.dualtree.DualTreeUtils;
import com.welmerex.component.factory.JPanelFactory;
import com.welmerex.component.manager.ResourceManager;
import com.welmerex.interfaces.table.DefaultDialogCellModel;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.CheckBoxTreeSelectionModel;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class SelectFileDialog extends DefaultDialogCellModel {
    /**
     * Supplies the group list, group names and message texts; the keys read are fileGroupList or
     * fileCustomsizmedGroup, each group entry, and the tip and title keys.
     */
    private ResourceBundle bundle = ResourceManager.getBundle(this.getClass());

    private Logger logger = Logger.getLogger(SelectFileDialog.class);

    // 参数配置文件文件名
    private final static String FILENAME = "AutoUpdateFile.txt";

    /**
     * Cached so getPanel builds the panel once and returns the same instance on later calls.
     */
    private JPanel rtnPanel = null;// 返回组装好的页面panel

    /**
     * Its checkbox selection model is the one source that getSelectedFiles, getData and doOkAction
     * read from.
     */
    protected CheckBoxTree tree;

    /**
     * Its user object is a plain string, so FileBean type checks pass over it. Group nodes from
     * the bundle sit directly under it, with file nodes from the text resource below them.
     */
    private DefaultMutableTreeNode root;

    // 最大可选项数
    private int maxItemCount = 6;

    /**
     * Separators of an entry line "id=value,group,name[,size]<type,type>", whose last character is
     * dropped; for example, "5=12,3,Boot,2048<7,9>" gives id 5, value 12, group 3, name Boot, size
     * 2048 and types 7 and 9.
     */
    public static final String SPLITER_SUBITEM = ",";

    /**
     * Lines beginning with this are skipped as comments.
     */
    public static final String SPLITER_IGNORE = "[";

    public static final String SPLITER_SIZE = "<";

    public static final String SPLITER_ITEMVALUE = "=";

    /**
     * A "count=N" line sets how many matching file entries parseFiles accepts before it stops
     * reading.
     */
    public static final String KEYWORD_COUNT = "count";

    // 子项内容后的保留字节数
    public static final int SUBITEM_RESERVE_LEN = 16;

    /**
     * Decides which entries parseFiles keeps and which byte layout getData and convertValueToObj
     * use.
     */
    private int neType;

    /**
     * Only used by parseFiles to choose which bundle key supplies the group list.
     */
    private int pageIndex;

    /**
     * neType and pageIndex must be set before parseFiles, because parsing reads both. root is
     * assigned before buildFileTree, which prunes through the field.
     */
    public SelectFileDialog(int neType, int pageIndex) {
        this.neType = neType;
        this.pageIndex = pageIndex;
        // 从文件中解析参数
        root = parseFiles(FILENAME);
        tree = buildFileTree(root);
        tree.getCheckBoxTreeSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

            public void valueChanged(TreeSelectionEvent tse) {
                CheckBoxTreeSelectionModel selectionModel = tree.getCheckBoxTreeSelectionModel();
                TreePath newTreePath = selectionModel.getLeadSelectionPath();
                // Recomputed from the whole selection on each event, with checked groups expanded
                // into their files, so one checked group can push the count past the limit.
                List<FileBean> result = getSelectedFiles();
                int selectedFileCount = result.size();
                // 最多只能选择6项
                if (selectedFileCount > maxItemCount) {
                    JOptionPane
                            .showMessageDialog(null, bundle.getString("fileNumberOutOfRange").replace("{parame1}",String.valueOf(maxItemCount)));
                    // Only the lead path (the one just checked) is unchecked. For example, with 6
                    // files selected, checking a 7th makes 7 > 6 and that 7th is removed; if the
                    // lead path was a group, the whole group is unchecked.
                    selectionModel.removeSelectionPaths(new TreePath[] { newTreePath });
                }
                // A duplicate only raises a message; the selection is left as it is.
                if (isFileDuplicate(selectionModel.getSelectionPaths(), newTreePath)) {
                    JOptionPane.showMessageDialog(null, bundle.getString("fileDuplicateTip"));
                }
            }
        });
    }

    /**
     * 从文件中解析参数
     * @param fileName 参数配置文件文件名
     * @return 文件树的根节点
     */
    private DefaultMutableTreeNode parseFiles(String fileName) {
        InputStream fileStream = null;
        BufferedReader bufferedreader = null;
        // The root takes no FileBean, so getChildById and findNodeByValue never match it.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Root");
        // 取得文件组列表
        String fileGrupStr = null;
        // 定制版本的文件组
        if (pageIndex == 4334) {
            fileGrupStr = bundle.getString("fileCustomsizmedGroup");
        } else {
            fileGrupStr = bundle.getString("fileGroupList");
        }
        if (fileGrupStr == null) {
            return rootNode;
        }
        // Each comma-separated entry serves twice: trimmed and parsed as the group id, and
        // untrimmed as the bundle key for the group name. A non-numeric entry gets id -1, and
        // getChildById rejects -1, so such a group never receives files.
        String[] fileTypes = fileGrupStr.split(SPLITER_SUBITEM);
        String fileType = null;
        for (int i = 0; i < fileTypes.length; i++) {
            fileType = fileTypes[i];
            if (fileType == null || fileType.trim().equals("")) {
                continue;
            }
            rootNode.add(new DefaultMutableTreeNode(new FileBean(toLongValue(fileType.trim()), bundle.getString(fileType))));
        }

        try {
            // Resolved relative to this class's package on the classpath.
            fileStream = SelectFileDialog.class.getResourceAsStream(fileName);
            bufferedreader = new BufferedReader(new InputStreamReader(fileStream));
            String instring = null;
            int fileNumber = 0;
            int count = 0;
            String[] strs;
            String[] fileTmpStrs;
            String[] fileAndNeStrs;
            String[] neTypes;
            DefaultMutableTreeNode parentNode;
            short id;
            int neTypeValue;
            FileBean file;
            while ((instring = bufferedreader.readLine()) != null) {
                if (0 == instring.length()) {// 去除空行
                    continue;
                }
                // 注释行
                if (instring.startsWith(SPLITER_IGNORE)) {
                    continue;
                }
                // strs[1] holds only the text between the first and second "=", and anything after
                // a second "=" is ignored.
                strs = instring.split(SPLITER_ITEMVALUE);
                if (strs.length < 2) {
                    continue;
                }
                // 声明文件数量
                if (instring.startsWith(KEYWORD_COUNT)) {
                    fileNumber = toShortValue(strs[1].trim());
                    continue;
                }
                // count rises only for files kept for this neType. For example, with count=3 the
                // loop stops at the first entry line after three matching files were added.
                if (count >= fileNumber) {
                    break;
                }
                // 拆分解析每一项内容
                id = toShortValue(strs[0].trim());
                fileAndNeStrs = strs[1].split(SPLITER_SIZE);
                if (fileAndNeStrs == null || fileAndNeStrs.length < 2) {
                    continue;
                }
                // 该文件支持的ne类型
                neTypes = fileAndNeStrs[1].substring(0, fileAndNeStrs[1].length() - 1).split(SPLITER_SUBITEM);
                if (neTypes == null || neTypes.length == 0) {
                    continue;
                }

                // 解析文件信息内容，指定文件组的数据不展示
                fileTmpStrs = fileAndNeStrs[0].split(SPLITER_SUBITEM);
                if (id < 0 || fileTmpStrs == null || fileTmpStrs.length < 3 || fileTmpStrs[1].matches("200154")
                        || fileTmpStrs[1].matches("200155") || fileTmpStrs[1].matches("200156") || fileTmpStrs[1].matches("200549")) {
                    continue;
                }
                // The group must already be a direct child of the root from the bundle list;
                // otherwise the entry is skipped.
                parentNode = getChildById(rootNode, toLongValue(fileTmpStrs[1].trim()));
                if (parentNode == null) {
                    // 找不到对应的Group
                    continue;
                }

                file = new FileBean(id, fileTmpStrs[2], toShortValue(fileTmpStrs[0].trim()));
                // 检查该文件是否适用于当前网元类型
                for (String type : neTypes) {
                    neTypeValue = toShortValue(type);
                    if (neTypeValue == neType) {
                        file.addAvalableNeType(toShortValue(type));
                        // 保存文件大小
                        if (fileTmpStrs.length >= 4) {
                            file.setSize(toLongValue(fileTmpStrs[3].trim()));
                        }
                        parentNode.add(new DefaultMutableTreeNode(file));
                        count++;
                        break;
                    }
                }
            }
        } catch (IOException e) {
            logger.error(e, e);
        } finally {
            try {
                fileStream.close();
                bufferedreader.close();
            } catch (IOException e) {
                logger.error(e, e);
            }

        }
        return rootNode;
    }

    /**
     * Non-byte input decodes to an empty list, which clears every check mark in the tree.
     */
    public void setFiles(Object obj) {
        // 根据obj所包含的FileBean，设置选定项
        setTreeSelected(convertValueToObj(obj));
    }

    public JPanel getPanel() {
        if (rtnPanel != null) {
            return rtnPanel;
        }
        rtnPanel = JPanelFactory.createPanel(new BorderLayout());
        // 选择文件的树形panel
        JPanel panel = JPanelFactory.createPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(10, 2, 10, 2));
        JScrollPane scrollPane = new JScrollPane(tree);
        panel.add(scrollPane, BorderLayout.CENTER);

        JLabel lable = new JLabel();
        rtnPanel.add(lable, BorderLayout.NORTH);
        // Counts the group nodes left after pruning, so the "nodata" text shows when no group
        // remains.
        if (root.getChildCount() == 0) {
            lable.setText(bundle.getString("nodata"));
        } else {
            String tip = bundle.getString("selectFileTip").replace("{parame1}", String.valueOf(maxItemCount));
            lable.setText(tip);
        }

        rtnPanel.add(panel, BorderLayout.CENTER);
        return rtnPanel;
    }

    public int getDialogWidth() {
        return 500;
    }

    public int getDialogHeight() {
        return 380;
    }

    public String getDialogTitle() {
        return ResourceManager.getMessage(this.getClass(), "fileSelectTitle");
    }

    /**
     * Returns the comma-joined names shown in the cell; the byte form comes from getData.
     */
    public Object doOkAction() {
        // 获取所有的选定的fileBean
        // cell上显示的数据
        return getDisplayString(getSelectedFiles());
    }

    /**
     * A selected path may end at a group node rather than at a file, so non-leaf nodes are
     * expanded breadth first into their FileBean leaves. Order follows the selection paths, then
     * breadth-first order within each group.
     */
    public List<FileBean> getSelectedFiles() {
        List<FileBean> list = new ArrayList<FileBean>();
        // 获取所有的选择路径
        TreePath[] treePaths = tree.getCheckBoxTreeSelectionModel().getSelectionPaths();
        if (treePaths == null) {
            return list;
        }
        List<DefaultMutableTreeNode> selectedNodeList = new ArrayList<DefaultMutableTreeNode>();
        DefaultMutableTreeNode node = null;
        FileBean fb;
        for (TreePath treePath : treePaths) {
            node = (DefaultMutableTreeNode) treePath.getLastPathComponent();
            if (!node.isLeaf()) {
                Enumeration<DefaultMutableTreeNode> en = (Enumeration) node.breadthFirstEnumeration();
                DefaultMutableTreeNode subNode = null;
                while (en.hasMoreElements()) {
                    subNode = en.nextElement();
                    if (subNode.isLeaf()) {
                        if (subNode.getUserObject() != null && subNode.getUserObject() instanceof FileBean) {
                            // Node equality here is identity, so a file reached through two
                            // selected paths is kept once.
                            if (!selectedNodeList.contains(subNode)) {
                                selectedNodeList.add(subNode);
                            }

                        }
                    }
                }
            } else {
                if (node.getUserObject() != null && node.getUserObject() instanceof FileBean) {
                    if (!selectedNodeList.contains(node)) {
                        selectedNodeList.add(node);
                    }
                }
            }
        }
        Iterator<DefaultMutableTreeNode> it = selectedNodeList.iterator();
        while (it.hasNext()) {
            DefaultMutableTreeNode defaultMutableTreeNode = it.next();
            fb = (FileBean) defaultMutableTreeNode.getUserObject();
            list.add(fb);
        }

        return list;
    }

    private CheckBoxTree buildFileTree(DefaultMutableTreeNode rootNode) {
        // With asksAllowsChildren false, a node counts as a leaf whenever it has no children,
        // which getSelectedFiles relies on.
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode, false);

        CheckBoxTree checkBoxTree = new CheckBoxTree(treeModel);

        // 初始化树
        DualTreeUtils.initialTree(checkBoxTree);

        // Works on the root field rather than the parameter; the constructor passes the same node,
        // and updateUI below redraws after the pruning.
        clearRedundantChildren();

        // Groups appear as the top-level rows.
        checkBoxTree.setRootVisible(false);
        checkBoxTree.updateUI();
        return checkBoxTree;
    }

    // 去除 子项无内容的目录项
    private void clearRedundantChildren() {
        FileBean fileBean;
        DefaultMutableTreeNode node;
        List<DefaultMutableTreeNode> clearNodes = new ArrayList<DefaultMutableTreeNode>();
        // Nodes are collected first and removed after the walk so the tree does not change during
        // enumeration. A group that only loses children in this pass still had children when
        // checked, so it stays.
        for (Enumeration enumeration = root.depthFirstEnumeration(); enumeration.hasMoreElements();) {
            node = (DefaultMutableTreeNode) enumeration.nextElement();
            if (!(node.getUserObject() instanceof FileBean)) {
                continue;
            }
            fileBean = (FileBean) node.getUserObject();
            if (node.getChildCount() == 0 && fileBean.getValue() <= 0) {
                clearNodes.add(node);
            }
        }
        for (DefaultMutableTreeNode clearNode : clearNodes) {
            clearNode.removeFromParent();
        }
    }

    // 判断是否选中了重复的选项
    private boolean isFileDuplicate(TreePath[] paths, TreePath newTreePath) {
        // A single selected path cannot repeat anything, so no comparison is needed.
        if (paths == null || newTreePath == null || paths.length == 1) {
            return false;
        }
        FileBean newFileBean = null;
        Object obj = newTreePath.getLastPathComponent();
        if (obj != null && obj instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) obj).getUserObject() instanceof FileBean) {
            newFileBean = (FileBean) ((DefaultMutableTreeNode) obj).getUserObject();
        }
        if (newFileBean == null) {
            return false;
        }
        // Only the last node of each other path is compared with FileBean.equals. Files inside a
        // checked group path are not compared one by one.
        for (TreePath treePath : paths) {
            if (treePath == null || treePath == newTreePath) {
                continue;
            }

            obj = treePath.getLastPathComponent();
            if (obj != null && obj instanceof DefaultMutableTreeNode && ((DefaultMutableTreeNode) obj).getUserObject() instanceof FileBean) {
                if (newFileBean.equals((FileBean) ((DefaultMutableTreeNode) obj).getUserObject())) {
                    return true;
                }
            }
        }
        return false;
    }

    private DefaultMutableTreeNode getChildById(DefaultMutableTreeNode parentNode, long id) {
        // Searches direct children only; a negative id, such as the -1 from toLongValue, never
        // matches.
        if (id < 0 || parentNode == null || parentNode.getChildCount() == 0) {
            return null;
        }
        DefaultMutableTreeNode treeNode;
        FileBean file;
        for (Enumeration enumer = parentNode.children(); enumer.hasMoreElements();) {
            treeNode = (DefaultMutableTreeNode) enumer.nextElement();
            if (treeNode == null || !(treeNode.getUserObject() instanceof FileBean)) {
                continue;
            }
            file = (FileBean) treeNode.getUserObject();
            if (file.getId() == id) {
                return treeNode;
            }
        }
        return null;
    }

    /**
     * Maps a stored value back to its FileBean, or null when no node in the current tree carries
     * it.
     */
    public FileBean findFileByValue(short value) {
        DefaultMutableTreeNode treeNode = findNodeByValue(value);
        if (treeNode != null && treeNode.getUserObject() instanceof FileBean) {
            return (FileBean) treeNode.getUserObject();
        }
        return null;
    }

    private DefaultMutableTreeNode findNodeByValue(short value) {

        DefaultMutableTreeNode treeNode;
        FileBean fileBean;
        // Depth-first order visits children before parents, and the first node whose value matches
        // is returned.
        for (Enumeration enumer = root.depthFirstEnumeration(); enumer.hasMoreElements();) {
            treeNode = (DefaultMutableTreeNode) enumer.nextElement();
            if (treeNode == null || treeNode.getUserObject() == null || !(treeNode.getUserObject() instanceof FileBean)) {
                continue;
            }
            fileBean = (FileBean) treeNode.getUserObject();
            if (value == fileBean.getValue()) {
                return treeNode;
            }
        }
        return null;
    }

    private short toShortValue(String text) {
        // The whole text must be "0" or an optional minus, a digit 1-9, then digits. So "-3" gives
        // -3, while "07", " 5" and "+5" all give -1.
        if (text == null || !text.matches("-?[1-9]\\d*$|0")) {
            return -1;
        } else {
            return Short.parseShort(text);
        }
    }

    private long toLongValue(String text) {
        // Same accepted forms as toShortValue, parsed as a long.
        if (text == null || !text.matches("-?[1-9]\\d*$|0")) {
            return -1;
        } else {
            return Long.parseLong(text);
        }
    }

    public String getDisplayString(List<FileBean> fileList) {
        String result = "";
        if (fileList == null || fileList.size() == 0) {
            return result;
        }
        for (FileBean file : fileList) {
            if (file == null) {
                continue;
            }
            // For example, files named A and B give "A,B,", and the step below strips the trailing
            // comma to give "A,B"; null entries are skipped.
            result += file.getName() + ",";
        }
        if (result.length() > 1) {
            // 去除末尾的逗号
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    // 设置cell上显示的值
    public Object setData(Object value) {
        // Decoding uses findFileByValue, so values not in the current tree are left out of the
        // text.
        if (value != null && value instanceof byte[]) {
            List<FileBean> files = convertValueToObj(value);
            return getDisplayString(files);
        }
        return "";
    }

    private void setTreeSelected(List<FileBean> fileList) {
        if (tree == null) {
            return;
        }
        DefaultMutableTreeNode treeNode = null;
        List<TreePath> treePaths = new ArrayList<TreePath>();
        if (fileList != null) {
            for (FileBean fileBean : fileList) {
                if (fileBean == null) {
                    continue;
                }
                // Values not found in the tree are dropped silently, so only known files are
                // checked.
                treeNode = findNodeByValue(fileBean.getValue());
                if (treeNode != null) {
                    treePaths.add(new TreePath(treeNode.getPath()));
                }
            }
        }
        TreePath[] paths = treePaths.toArray(new TreePath[treePaths.size()]);
        // 选中指定的路径
        tree.getCheckBoxTreeSelectionModel().setSelectionPaths(treePaths.toArray(new TreePath[treePaths.size()]));

        // 滚动到可见位置
        if (paths != null && paths.length > 0) {
            // Scrolls to the first file that was found, so the checked item is visible when the
            // dialog opens.
            tree.scrollPathToVisible(paths[0]);
        }
        tree.updateUI();
    }

    public byte[] getData() {

        byte[] results = null;
        List<FileBean> selectedFiles = getSelectedFiles();
        ByteArrayOutputStream outputStream = null;
        DataOutputStream dataStream = null;
        try {
            outputStream = new ByteArrayOutputStream();
            dataStream = new DataOutputStream(outputStream);
            // The first neType group writes a 2-byte big-endian count, then per file a 2-byte
            // value and 16 zero bytes; two files give 2 + 2 × (2 + 16) = 38 bytes.
            if (neType == 113 || neType == 220 || neType == 119
                    || neType == 244 || neType == 253 || neType == 500
                    || neType == 502 || neType == 501 || neType == 503
                    || neType == 504 || neType == 505) {
                // 文件个数占2字节，每个文件后带保留字节
                dataStream.writeShort(selectedFiles.size());
                for (FileBean file : selectedFiles) {
                    dataStream.writeShort(file.getValue());
                    dataStream.write(new byte[SUBITEM_RESERVE_LEN]);// 保留字节
                }
            } else if (neType == 99 || neType == 103) {
                // 文件个数占1字节
                dataStream.writeByte(selectedFiles.size());
                for (FileBean file : selectedFiles) {
                    dataStream.writeShort(file.getValue());
                }
            }
            // Any other neType writes nothing and yields an empty array, which convertValueToObj
            // decodes as an empty list.
            results = outputStream.toByteArray();

        } catch (IOException e) {
            logger.error(e, e);
        } finally {
            try {
                outputStream.close();
                dataStream.close();
            } catch (IOException e) {
                logger.error(e, e);
            }
        }
        return results;

    }

    /**
     * Reads the layouts written by getData and maps each value to a FileBean through the tree.
     * Values that are not found are skipped, but their bytes are still consumed.
     */
    public List<FileBean> convertValueToObj(Object value) {
        List<FileBean> fileList = new ArrayList<FileBean>();
        if (value != null && value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            if (bytes.length == 0) {
                return fileList;
            }
            ByteArrayInputStream inputStream = null;
            DataInputStream dataStream = null;
            FileBean file;
            try {
                inputStream = new ByteArrayInputStream(bytes);
                dataStream = new DataInputStream(inputStream);
                // Stays 0 for neTypes outside both groups, so no files are read. readShort and
                // readByte are signed reads.
                long subItemCnt = 0;
                if (neType == 113 || neType == 220 || neType == 119
                        || neType == 244 || neType == 253 || neType == 500
                        || neType == 502 || neType == 501 || neType == 503
                        || neType == 504 || neType == 505) {
                    // 文件个数占2字节
                    subItemCnt = dataStream.readShort();
                } else if (neType == 99 || neType == 103) {
                    // 文件个数占1字节
                    subItemCnt = dataStream.readByte();
                }
                for (int i = 0; i < subItemCnt; i++) {
                    file = findFileByValue(dataStream.readShort());
                    if (file != null) {
                        fileList.add(file);
                    }
                    // 读保留字节
                    if ((neType == 113 || neType == 220 || neType == 119
                            || neType == 244 || neType == 253 || neType == 500
                            || neType == 502 || neType == 501 || neType == 503
                            || neType == 504 || neType == 505)
                            && dataStream.skipBytes(SUBITEM_RESERVE_LEN) < SUBITEM_RESERVE_LEN) {
                        break;
                    }
                }
            } catch (IOException e) {
                logger.error(e, e);
            } finally {
                try {
                    dataStream.close();
                    inputStream.close();
                } catch (IOException e) {
                    logger.error(e, e);
                }
            }
        }
        return fileList;
    }
}
