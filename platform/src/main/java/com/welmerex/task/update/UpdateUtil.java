package com.welmerex.task.update;

import com.welmerex.component.util.CoreUtils;
import com.welmerex.interfaces.bean.NameValue;
import com.welmerex.interfaces.bean.cm.BoardTypeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * The file types offered when updating the business (PON) boards of an NE family. File type
 * {@link #ALL_PON_BOARDS} is the program of all PON boards of the NE; every other file type is the
 * program of one PON board type and carries that board type's id as its value.
 */
public final class UpdateUtil {

    /** File type: the program of all PON boards of the NE. */
    public static final int ALL_PON_BOARDS = 1;

    private UpdateUtil() {
    }

    /** AN5516 family (NE types 113, 220, 119, 244). */
    public static Vector<NameValue> get5516FileNameValues() {
        return fileNameValues(true, 113, 220, 119, 244);
    }

    /** AN5116 family (NE types 99, 103). */
    public static Vector<NameValue> get5116FileNameValues() {
        return fileNameValues(false, 99, 103);
    }

    /** AN5006-15/16 (NE types 107, 108). */
    public static Vector<NameValue> get50061516FileNameValues() {
        return fileNameValues(false, 107, 108);
    }

    /** AN5006-20 (NE type 115). */
    public static Vector<NameValue> get500620FileNameValues() {
        return fileNameValues(false, 115);
    }

    /** AN5006-30 (NE type 219). */
    public static Vector<NameValue> get500630FileNameValues() {
        return fileNameValues(false, 219);
    }

    /** AN5220 (NE type 300). */
    public static Vector<NameValue> get5220FileNameValues() {
        return fileNameValues(false, 300);
    }

    /** AN6000-17 family (NE types 253, 501-505). */
    public static Vector<NameValue> get600017FileNameValues() {
        return fileNameValues(true, 253, 501, 502, 503, 504, 505);
    }

    /**
     * The board types a file type applies to: all PON board types (of every NE type when
     * {@code allNeTypes}) for {@link #ALL_PON_BOARDS}, else the one board type it stands for.
     */
    public static List<Integer> getBoardTypesByFileType(boolean allNeTypes, int fileType) {
        if (fileType != ALL_PON_BOARDS) {
            return new ArrayList<>(Collections.singletonList(fileType));
        }
        List<Integer> types = new ArrayList<>();
        for (BoardTypeBean type : CoreUtils.getICmStaticDataProvider().getAllBoardTypes()) {
            if (CoreUtils.getICmStaticDataProvider().isPonBoard(type.getTypeId())) {
                types.add(type.getTypeId());
            }
        }
        return types;
    }

    /**
     * The board type a file type applies to on an NE type: the board type it stands for, or for
     * {@link #ALL_PON_BOARDS} the NE type's first PON board type (-1 when it has none).
     */
    public static int getBoardTypeByFileType(int neType, int fileType) {
        if (fileType != ALL_PON_BOARDS) {
            return fileType;
        }
        List<Integer> pon = CoreUtils.getPonBoardListByNe(neType);
        return pon.isEmpty() ? -1 : new TreeSet<>(pon).first();
    }

    private static Vector<NameValue> fileNameValues(boolean withAll, int... neTypes) {
        Vector<NameValue> values = new Vector<>();
        if (withAll) {
            values.add(new NameValue(NbBundle.getMessage(UpdateUtil.class, "allPonBoards"),
                    String.valueOf(ALL_PON_BOARDS)));
        }
        TreeSet<Integer> boardTypes = new TreeSet<>();
        for (int neType : neTypes) {
            boardTypes.addAll(CoreUtils.getPonBoardListByNe(neType));
        }
        for (Integer boardType : boardTypes) {
            BoardTypeBean type = CoreUtils.getICmStaticDataProvider().getBoardTypeById(boardType);
            String name = type != null && type.getTypeName() != null ? type.getTypeName() : String.valueOf(boardType);
            values.add(new NameValue(NbBundle.getMessage(UpdateUtil.class, "boardProgram", name),
                    String.valueOf(boardType)));
        }
        return values;
    }
}
