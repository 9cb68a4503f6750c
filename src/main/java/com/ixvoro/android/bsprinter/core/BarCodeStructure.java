/*
 * Estimates how wide a barcode for a given text will print. analyze counts the symbols the text
 * needs, walking it left to right or right to left. Each non-digit and each unpaired digit takes
 * one symbol, two adjacent digits share one symbol, and each switch between these two modes adds
 * one more. calculateWidth adds three one-symbol paddings, counts 11 units per symbol and 13 for
 * the right padding, and scales the total by charScale.
 */
package com.ixvoro.android.bsprinter.core;

public class BarCodeStructure {
    public int leftPadding = 1;
    public int rightPadding = 1;
    public int barPadding = 1;

    /**
     * After analyze, this holds the symbols plus the mode switches, not only the digits.
     */
    public int digitCount;

    public enum SeekType {
        LeftToRight,
        RightToLeft
    }

    private static int countLeftToRight(String text) {
        int padCount = 0;
        int digitCount = 0;

        // -1 before the first character, 0 for single-character mode and 1 for digit-pair mode;
        // setting the first mode adds no switch.
        int lastType = -1;
        char[] textArray = text.toCharArray();
        for (int i = 0; i < textArray.length; i++) {
            char c = textArray[i];

            if (!isDigit(c)) {
                if (lastType == 0) {
                    //已经包含了定位符
                } else {
                    if (lastType != -1) {
                        padCount++;
                    }
                    lastType = 0;
                }
                digitCount++;
            } else {
                if (BarCodeStructure.isDigit(c) && i + 1 < textArray.length && BarCodeStructure.isDigit(textArray[i + 1])) {
                    ++digitCount;
                    if (lastType == 1) {
                        //已经包含了定位符
                    } else {
                        if (lastType != -1) {
                            padCount++;
                        }
                        lastType = 1;
                    }
                    // Skips the second digit of the pair just counted.
                    ++i;
                } else {
                    ++digitCount;
                    if (lastType == 0) {
                        //已经包含了定位符
                    } else {
                        if (lastType != -1) {
                            padCount++;
                        }
                        lastType = 0;
                    }
                }
            }
        }

        return digitCount + padCount;
    }

    /**
     * Mirrors countLeftToRight but pairs each digit with the one before it, so direction decides
     * which digit of an odd run stays alone: "A123" gives 5 left to right (A, 12, 3, plus two
     * switches) but 4 right to left (23, 1, A, plus one switch).
     */
    private static int countRightToLeft(String text) {
        int padCount = 0;
        int digitCount = 0;
        int lastType = -1;
        char[] textArray = text.toCharArray();
        for (int i = textArray.length - 1; i >= 0; i--) {
            char c = textArray[i];

            if (!isDigit(c)) {
                if (lastType == 0) {
                    //已经包含了定位符
                } else {
                    if (lastType != -1) {
                        padCount++;
                    }
                    lastType = 0;
                }
                digitCount++;
            } else {
                if (BarCodeStructure.isDigit(c) && i - 1 >= 0 && BarCodeStructure.isDigit(textArray[i - 1])) {
                    ++digitCount;
                    --i;
                    if (lastType == 1) {
                        //已经包含了定位符
                    } else {
                        if (lastType != -1) {
                            padCount++;
                        }
                        lastType = 1;
                    }
                } else {
                    ++digitCount;
                    if (lastType == 0) {
                        //已经包含了定位符
                    } else {
                        if (lastType != -1) {
                            padCount++;
                        }
                        lastType = 0;
                    }
                }
            }
        }

        return digitCount + padCount;
    }

    public static float calculateWidth(String text, float charScale, SeekType seekType) {
        BarCodeStructure structure = analyze(text, seekType);
        // E.g. a digitCount of 5 gives (1 + 5 + 1) * 11 + 1 * 13 = 90, which is then multiplied by
        // charScale.
        return (float) ((structure.leftPadding + structure.digitCount + structure.barPadding) * 11 + structure.rightPadding * 13) * charScale;
    }

    private static BarCodeStructure analyze(String text, SeekType seekType) {
        BarCodeStructure structure = new BarCodeStructure();
        if (seekType == SeekType.LeftToRight) {
            structure.digitCount = countLeftToRight(text);
        }else{
            structure.digitCount = countRightToLeft(text);
        }
        return structure;
    }

    /**
     * Only ASCII '0' to '9' count as digits; any other character is counted as a single character.
     */
    private static boolean isDigit(int c) {
        return c >= 48 && c <= 57;
    }

}
