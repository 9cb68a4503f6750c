/*
 * Holds resource ids as named static int fields, in one nested holder class per kind of resource;
 * StyleableIds adds arrays of attribute ids and int fields that index into them. Nothing here
 * computes, looks up or changes a value, and callers reach each id, array or index through a
 * static path such as ResourceIds.StringIds.res_2131886218. Each holder class's values sit in a
 * band of their own, and the bands rise in declaration order without overlapping, so a value alone
 * tells which class declares it. An index field in StyleableIds means something only with the
 * array its name starts with, so arrays and their index fields must change together.
 */
package app.config2;

/**
 * Resource identifiers, grouped by kind. Fields are named after their numeric ids.
 */
public final class ResourceIds {
    /**
     * The private constructor stops code outside ResourceIds from creating an instance. Every
     * member is static, so an instance would carry nothing. Each nested class below repeats the
     * same pattern for the same reason.
     */
    private ResourceIds() {
    }

    /**
     * Ten fields whose values are 2130771968 through 2130771977, each of those ten numbers used
     * exactly once. The run therefore has no gaps even though the fields are declared out of
     * numeric order. It is the lowest band of all the holder classes here.
     */
    public static final class AnimIds {
        /**
         * Like every field in the holder classes, this one is static but not final, so Java treats
         * it as a variable rather than a compile-time constant. Each read fetches the current
         * value at run time, and the field cannot serve as a switch case label. An assignment
         * anywhere in the program would change what every later reader sees.
         */
        public static int res_2130771975 = 2130771975;
        public static int res_2130771977 = 2130771977;
        public static int res_2130771974 = 2130771974;
        public static int res_2130771976 = 2130771976;
        /**
         * VERSION_CODE, VERSION_NAME and APPLICATION_ID do not follow the res_ naming. Their
         * values, 2130771972, 2130771973 and 2130771969, still fill slots in the same consecutive
         * run as their neighbours, so reading one of them yields an id from this band like any
         * other field of AnimIds.
         */
        public static int VERSION_CODE = 2130771972;
        public static int VERSION_NAME = 2130771973;
        public static int res_2130771970 = 2130771970;
        public static int res_2130771971 = 2130771971;
        public static int res_2130771968 = 2130771968;
        public static int APPLICATION_ID = 2130771969;

        /**
         * AnimIds is a static nested class, so it needs no ResourceIds instance and is reached as
         * ResourceIds.AnimIds. Its private constructor likewise blocks instances from outside
         * ResourceIds.
         */
        private AnimIds() {
        }
    }

    /**
     * The largest holder, with values from 2130968581 to 2130969349. Blank lines split the fields
     * into small groups, mostly of four or three, but a group's values are not consecutive, so the
     * grouping follows no numeric rule. Many of these values reappear as entries of the
     * StyleableIds arrays. That is where a value declared here meets an attribute index: the same
     * number can be found at some position in one or more arrays.
     */
    public static final class DrawableIds {
        /**
         * A value shared with StyleableIds: 2130968777 sits at index 4 of styleable_2130968638_29
         * and at index 6 of styleable_16842927_30. The position of one id therefore differs from
         * array to array, and only the index field named after the right array finds it.
         */
        public static int res_2130968777 = 2130968777;
        public static int res_2130969061 = 2130969061;
        public static int res_2130969198 = 2130969198;
        public static int res_2130969315 = 2130969315;

        public static int res_2130968778 = 2130968778;
        public static int res_2130969062 = 2130969062;
        public static int res_2130969199 = 2130969199;
        public static int res_2130969320 = 2130969320;

        public static int res_2130968779 = 2130968779;
        public static int res_2130969063 = 2130969063;
        public static int res_2130969207 = 2130969207;
        public static int res_2130969340 = 2130969340;

        public static int res_2130968780 = 2130968780;
        public static int res_2130969064 = 2130969064;
        public static int res_2130969218 = 2130969218;
        public static int res_2130969341 = 2130969341;

        public static int res_2130968781 = 2130968781;
        public static int res_2130969065 = 2130969065;
        public static int res_2130969219 = 2130969219;
        public static int res_2130969342 = 2130969342;

        public static int res_2130968788 = 2130968788;
        public static int res_2130969066 = 2130969066;
        public static int res_2130969220 = 2130969220;
        public static int res_2130969343 = 2130969343;

        public static int res_2130968807 = 2130968807;
        public static int res_2130969067 = 2130969067;
        public static int res_2130969221 = 2130969221;
        public static int res_2130969344 = 2130969344;

        public static int res_2130968812 = 2130968812;
        public static int res_2130969069 = 2130969069;
        public static int res_2130969222 = 2130969222;
        public static int res_2130969345 = 2130969345;

        public static int res_2130968814 = 2130968814;
        public static int res_2130969070 = 2130969070;
        public static int res_2130969223 = 2130969223;
        public static int res_2130969346 = 2130969346;

        public static int res_2130968815 = 2130968815;
        public static int res_2130969072 = 2130969072;
        public static int res_2130969224 = 2130969224;
        public static int res_2130969347 = 2130969347;

        public static int res_2130968816 = 2130968816;
        public static int res_2130969073 = 2130969073;
        public static int res_2130969225 = 2130969225;
        public static int res_2130969348 = 2130969348;

        public static int res_2130968817 = 2130968817;
        public static int res_2130969095 = 2130969095;
        public static int res_2130969226 = 2130969226;
        public static int res_2130969349 = 2130969349;

        public static int res_2130968822 = 2130968822;
        public static int res_2130969100 = 2130969100;
        public static int res_2130969227 = 2130969227;

        public static int res_2130968823 = 2130968823;
        public static int res_2130969103 = 2130969103;
        public static int res_2130969228 = 2130969228;

        public static int res_2130968824 = 2130968824;
        public static int res_2130969104 = 2130969104;
        public static int res_2130969255 = 2130969255;

        public static int res_2130968832 = 2130968832;
        public static int res_2130969105 = 2130969105;
        public static int res_2130969266 = 2130969266;

        public static int res_2130968837 = 2130968837;
        public static int res_2130969106 = 2130969106;
        public static int res_2130969268 = 2130969268;

        public static int res_2130968838 = 2130968838;
        public static int res_2130969110 = 2130969110;
        public static int res_2130969269 = 2130969269;

        public static int res_2130968839 = 2130968839;
        public static int res_2130969111 = 2130969111;
        public static int res_2130969270 = 2130969270;

        public static int res_2130968841 = 2130968841;
        public static int res_2130969112 = 2130969112;
        public static int res_2130969272 = 2130969272;

        public static int res_2130968842 = 2130968842;
        public static int res_2130969113 = 2130969113;
        public static int res_2130969273 = 2130969273;

        public static int res_2130968843 = 2130968843;
        public static int res_2130969114 = 2130969114;
        public static int res_2130969274 = 2130969274;

        public static int res_2130968844 = 2130968844;
        public static int res_2130969115 = 2130969115;
        public static int res_2130969275 = 2130969275;

        public static int res_2130968864 = 2130968864;
        public static int res_2130969116 = 2130969116;
        public static int res_2130969279 = 2130969279;

        public static int res_2130968891 = 2130968891;
        public static int res_2130969117 = 2130969117;
        public static int res_2130969280 = 2130969280;

        public static int res_2130968892 = 2130968892;
        public static int res_2130969118 = 2130969118;
        public static int res_2130969285 = 2130969285;

        /**
         * This group opens with 2130968690, lower than the rest of its group, and the same value
         * is entry 2 of styleable_16842927_30. Every initializer here is a plain literal and none
         * reads another field, so declaration order has no effect on any value. A field can be
         * moved within the class without changing an id.
         */
        public static int res_2130968690 = 2130968690;
        /**
         * 2130968893 is the first entry of styleable_2130968893_7, whose seven entries run from
         * 2130968893 to 2130968899 without a gap. res_2130968894, two groups below, holds entry 1
         * of that array.
         */
        public static int res_2130968893 = 2130968893;
        public static int res_2130969126 = 2130969126;
        public static int res_2130969287 = 2130969287;

        /**
         * 2130968638 is the first entry of both styleable_2130968638_29 and
         * styleable_2130968638_6. Those two arrays share a name prefix for that reason and are
         * told apart only by the length in their names.
         */
        public static int res_2130968638 = 2130968638;

        public static int res_2130968692 = 2130968692;
        public static int res_2130968894 = 2130968894;
        public static int res_2130969127 = 2130969127;
        public static int res_2130969288 = 2130969288;

        public static int res_2130968687 = 2130968687;
        public static int res_2130968631 = 2130968631;
        public static int res_2130968613 = 2130968613;

        public static int res_2130968693 = 2130968693;
        public static int res_2130968895 = 2130968895;
        public static int res_2130969128 = 2130969128;
        public static int res_2130969289 = 2130969289;

        public static int res_2130968614 = 2130968614;
        public static int res_2130968645 = 2130968645;

        public static int res_2130968694 = 2130968694;
        public static int res_2130968896 = 2130968896;
        public static int res_2130969129 = 2130969129;
        public static int res_2130969290 = 2130969290;

        public static int res_2130968632 = 2130968632;

        public static int res_2130968696 = 2130968696;
        public static int res_2130968897 = 2130968897;
        public static int res_2130969131 = 2130969131;
        public static int res_2130969291 = 2130969291;

        public static int res_2130968607 = 2130968607;
        public static int res_2130968588 = 2130968588;
        public static int res_2130968633 = 2130968633;
        public static int res_2130968590 = 2130968590;

        public static int res_2130968697 = 2130968697;
        public static int res_2130968898 = 2130968898;
        public static int res_2130969132 = 2130969132;
        public static int res_2130969292 = 2130969292;

        public static int res_2130968616 = 2130968616;
        public static int res_2130968634 = 2130968634;
        public static int res_2130968603 = 2130968603;
        public static int res_2130968593 = 2130968593;
        public static int res_2130968594 = 2130968594;

        public static int res_2130968709 = 2130968709;
        public static int res_2130968900 = 2130968900;
        public static int res_2130969133 = 2130969133;
        public static int res_2130969293 = 2130969293;

        public static int res_2130968597 = 2130968597;
        public static int res_2130968608 = 2130968608;
        public static int res_2130968600 = 2130968600;

        public static int res_2130968716 = 2130968716;
        public static int res_2130968902 = 2130968902;
        public static int res_2130969134 = 2130969134;
        public static int res_2130969294 = 2130969294;

        public static int res_2130968737 = 2130968737;
        public static int res_2130968905 = 2130968905;
        public static int res_2130969136 = 2130969136;
        public static int res_2130969295 = 2130969295;

        public static int res_2130968602 = 2130968602;
        public static int res_2130968587 = 2130968587;
        public static int res_2130968589 = 2130968589;
        public static int res_2130968684 = 2130968684;
        public static int res_2130968620 = 2130968620;
        public static int res_2130968685 = 2130968685;
        public static int res_2130968604 = 2130968604;
        public static int res_2130968648 = 2130968648;
        public static int res_2130968592 = 2130968592;

        public static int res_2130968744 = 2130968744;
        public static int res_2130968906 = 2130968906;
        public static int res_2130969138 = 2130969138;
        public static int res_2130969296 = 2130969296;

        public static int res_2130968745 = 2130968745;
        public static int res_2130968909 = 2130968909;
        public static int res_2130969139 = 2130969139;
        public static int res_2130969298 = 2130969298;

        public static int res_2130968746 = 2130968746;
        public static int res_2130968915 = 2130968915;
        public static int res_2130969140 = 2130969140;
        public static int res_2130969299 = 2130969299;

        public static int res_2130968688 = 2130968688;
        public static int res_2130968609 = 2130968609;
        public static int res_2130968595 = 2130968595;

        public static int res_2130968749 = 2130968749;
        public static int res_2130968921 = 2130968921;
        public static int res_2130969165 = 2130969165;
        public static int res_2130969300 = 2130969300;

        public static int res_2130968585 = 2130968585;

        public static int res_2130968598 = 2130968598;

        public static int res_2130968750 = 2130968750;
        public static int res_2130968922 = 2130968922;
        public static int res_2130969166 = 2130969166;
        public static int res_2130969301 = 2130969301;

        public static int res_2130968621 = 2130968621;
        public static int res_2130968605 = 2130968605;

        public static int res_2130968751 = 2130968751;
        public static int res_2130968924 = 2130968924;
        public static int res_2130969167 = 2130969167;
        public static int res_2130969302 = 2130969302;

        public static int res_2130968586 = 2130968586;
        public static int res_2130968591 = 2130968591;

        public static int res_2130968752 = 2130968752;
        public static int res_2130968930 = 2130968930;
        public static int res_2130969168 = 2130969168;
        public static int res_2130969303 = 2130969303;

        public static int res_2130968635 = 2130968635;
        public static int res_2130968636 = 2130968636;
        public static int res_2130968652 = 2130968652;
        public static int res_2130968624 = 2130968624;

        public static int res_2130968753 = 2130968753;
        public static int res_2130968931 = 2130968931;
        public static int res_2130969169 = 2130969169;
        public static int res_2130969304 = 2130969304;

        public static int res_2130968754 = 2130968754;
        public static int res_2130968932 = 2130968932;
        public static int res_2130969170 = 2130969170;
        public static int res_2130969305 = 2130969305;

        /**
         * previous does not follow the res_ naming, but its value, 2130968625, lies in this
         * class's band. It is entry 2 of styleable_16843173_3, the position that
         * styleable_16843173_3_at2 selects.
         */
        public static int previous = 2130968625;

        public static int res_2130968755 = 2130968755;
        public static int res_2130968933 = 2130968933;
        public static int res_2130969177 = 2130969177;
        public static int res_2130969306 = 2130969306;

        public static int res_2130968617 = 2130968617;
        public static int res_2130968626 = 2130968626;
        public static int res_2130968646 = 2130968646;

        public static int res_2130968583 = 2130968583;
        public static int res_2130968618 = 2130968618;
        public static int res_2130968629 = 2130968629;
        public static int res_2130968686 = 2130968686;

        public static int res_2130968756 = 2130968756;
        public static int res_2130968935 = 2130968935;
        public static int res_2130969181 = 2130969181;
        public static int res_2130969308 = 2130969308;

        public static int res_2130968584 = 2130968584;
        public static int res_2130968611 = 2130968611;
        public static int res_2130968619 = 2130968619;
        public static int res_2130968630 = 2130968630;
        public static int res_2130968666 = 2130968666;
        public static int res_2130968606 = 2130968606;

        public static int res_2130968763 = 2130968763;
        public static int res_2130968936 = 2130968936;
        public static int res_2130969183 = 2130969183;
        public static int res_2130969309 = 2130969309;

        /**
         * 2130968581 is the lowest value in DrawableIds. It is entry 2 of styleable_16842839_127,
         * right after two entries that lie below the band of every holder class.
         */
        public static int res_2130968581 = 2130968581;

        public static int res_2130968764 = 2130968764;
        public static int res_2130968938 = 2130968938;
        public static int res_2130969184 = 2130969184;
        public static int res_2130969310 = 2130969310;

        public static int res_2130968582 = 2130968582;
        public static int res_2130968612 = 2130968612;
        public static int res_2130968647 = 2130968647;

        public static int res_2130968770 = 2130968770;
        public static int res_2130968948 = 2130968948;
        public static int res_2130969187 = 2130969187;
        public static int res_2130969311 = 2130969311;

        public static int res_2130968596 = 2130968596;
        public static int res_2130968601 = 2130968601;

        public static int res_2130968771 = 2130968771;
        public static int res_2130968968 = 2130968968;
        public static int res_2130969194 = 2130969194;
        public static int res_2130969312 = 2130969312;

        public static int res_2130968775 = 2130968775;
        public static int res_2130969057 = 2130969057;
        public static int res_2130969195 = 2130969195;
        /**
         * 2130969313 here and 2130969314 in the next group are entries 11 and 12 of
         * styleable_16843044_14. They are reached through styleable_16843044_14_at11 and
         * styleable_16843044_14_at12.
         */
        public static int res_2130969313 = 2130969313;

        public static int res_2130968776 = 2130968776;
        public static int res_2130969060 = 2130969060;
        public static int res_2130969196 = 2130969196;
        public static int res_2130969314 = 2130969314;

        private DrawableIds() {
        }
    }

    /**
     * Two fields with the consecutive values 2131034112 and 2131034113. Their band lies above that
     * of DrawableIds and below that of ColorIds.
     */
    public static final class BoolIds {
        public static int res_2131034112 = 2131034112;
        public static int res_2131034113 = 2131034113;

        private BoolIds() {
        }
    }

    /**
     * Values range from 2131099648 to 2131099901. The fields are mostly single entries split by
     * blank lines and declared in no numeric order, so the lowest values sit near the end of the
     * class. None of these values appears in any StyleableIds array.
     */
    public static final class ColorIds {
        public static int res_2131099869 = 2131099869;

        public static int res_2131099791 = 2131099791;

        public static int res_2131099870 = 2131099870;

        public static int res_2131099865 = 2131099865;
        public static int res_2131099781 = 2131099781;
        public static int res_2131099695 = 2131099695;

        public static int res_2131099871 = 2131099871;

        public static int res_2131099696 = 2131099696;

        public static int res_2131099792 = 2131099792;

        public static int res_2131099872 = 2131099872;

        public static int res_2131099782 = 2131099782;

        public static int res_2131099873 = 2131099873;

        public static int res_2131099683 = 2131099683;
        public static int res_2131099657 = 2131099657;
        public static int res_2131099787 = 2131099787;
        public static int res_2131099659 = 2131099659;

        public static int res_2131099874 = 2131099874;

        public static int res_2131099697 = 2131099697;
        public static int res_2131099788 = 2131099788;
        public static int res_2131099671 = 2131099671;
        public static int res_2131099662 = 2131099662;
        public static int res_2131099663 = 2131099663;

        public static int res_2131099875 = 2131099875;

        public static int res_2131099666 = 2131099666;
        public static int res_2131099684 = 2131099684;
        public static int res_2131099668 = 2131099668;

        public static int res_2131099877 = 2131099877;

        public static int res_2131099878 = 2131099878;
        public static int res_2131099670 = 2131099670;
        public static int res_2131099656 = 2131099656;
        public static int res_2131099658 = 2131099658;
        public static int res_2131099798 = 2131099798;
        public static int res_2131099701 = 2131099701;
        public static int res_2131099863 = 2131099863;
        public static int res_2131099672 = 2131099672;
        public static int res_2131099795 = 2131099795;
        public static int res_2131099661 = 2131099661;

        public static int res_2131099879 = 2131099879;

        public static int res_2131099880 = 2131099880;

        public static int res_2131099881 = 2131099881;
        public static int res_2131099868 = 2131099868;
        public static int res_2131099685 = 2131099685;
        public static int res_2131099664 = 2131099664;

        public static int res_2131099882 = 2131099882;

        public static int res_2131099652 = 2131099652;

        public static int res_2131099667 = 2131099667;

        public static int res_2131099883 = 2131099883;

        public static int res_2131099768 = 2131099768;
        public static int res_2131099673 = 2131099673;

        public static int res_2131099884 = 2131099884;

        public static int res_2131099655 = 2131099655;
        public static int res_2131099660 = 2131099660;

        public static int res_2131099885 = 2131099885;

        public static int res_2131099789 = 2131099789;
        public static int res_2131099790 = 2131099790;
        public static int res_2131099796 = 2131099796;
        public static int res_2131099769 = 2131099769;

        public static int res_2131099886 = 2131099886;

        public static int res_2131099887 = 2131099887;
        public static int res_2131099770 = 2131099770;

        public static int res_2131099888 = 2131099888;
        public static int res_2131099698 = 2131099698;
        public static int res_2131099771 = 2131099771;
        public static int res_2131099793 = 2131099793;

        public static int res_2131099650 = 2131099650;
        public static int res_2131099699 = 2131099699;
        public static int res_2131099774 = 2131099774;
        public static int res_2131099864 = 2131099864;

        public static int res_2131099900 = 2131099900;

        public static int res_2131099651 = 2131099651;
        public static int res_2131099686 = 2131099686;
        public static int res_2131099700 = 2131099700;
        public static int res_2131099775 = 2131099775;
        public static int res_2131099797 = 2131099797;
        public static int res_2131099674 = 2131099674;

        public static int res_2131099901 = 2131099901;

        /**
         * 2131099648 and 2131099649 are the two lowest values in ColorIds and are declared in the
         * final group. The highest value, 2131099901, sits just before this group.
         */
        public static int res_2131099648 = 2131099648;
        public static int res_2131099649 = 2131099649;
        public static int res_2131099694 = 2131099694;
        public static int res_2131099794 = 2131099794;
        public static int res_2131099665 = 2131099665;
        public static int res_2131099669 = 2131099669;

        private ColorIds() {
        }
    }

    /**
     * Values from 2131165188 to 2131165547. The class opens with two fully consecutive runs and
     * then switches to scattered values split by blank lines, in no numeric order.
     */
    public static final class DimenIds {
        /**
         * Fifteen consecutive values from 2131165506 to 2131165520 come first. After a gap of
         * nineteen numbers, eight more run from 2131165540 to 2131165547. All twenty-three are
         * declared in ascending order, and 2131165257 follows with no break before the scattered
         * part begins.
         */
        public static int res_2131165506 = 2131165506;
        public static int res_2131165507 = 2131165507;
        public static int res_2131165508 = 2131165508;
        public static int res_2131165509 = 2131165509;
        public static int res_2131165510 = 2131165510;
        public static int res_2131165511 = 2131165511;
        public static int res_2131165512 = 2131165512;
        public static int res_2131165513 = 2131165513;
        public static int res_2131165514 = 2131165514;
        public static int res_2131165515 = 2131165515;
        public static int res_2131165516 = 2131165516;
        public static int res_2131165517 = 2131165517;
        public static int res_2131165518 = 2131165518;
        public static int res_2131165519 = 2131165519;
        public static int res_2131165520 = 2131165520;
        public static int res_2131165540 = 2131165540;
        public static int res_2131165541 = 2131165541;
        public static int res_2131165542 = 2131165542;
        public static int res_2131165543 = 2131165543;
        public static int res_2131165544 = 2131165544;
        public static int res_2131165545 = 2131165545;
        public static int res_2131165546 = 2131165546;
        public static int res_2131165547 = 2131165547;
        public static int res_2131165257 = 2131165257;

        public static int res_2131165242 = 2131165242;

        public static int res_2131165258 = 2131165258;

        public static int res_2131165255 = 2131165255;
        public static int res_2131165233 = 2131165233;
        public static int res_2131165220 = 2131165220;

        public static int res_2131165259 = 2131165259;

        public static int res_2131165221 = 2131165221;

        public static int res_2131165243 = 2131165243;

        public static int res_2131165260 = 2131165260;

        public static int res_2131165234 = 2131165234;

        public static int res_2131165261 = 2131165261;

        public static int res_2131165214 = 2131165214;
        public static int res_2131165195 = 2131165195;
        public static int res_2131165235 = 2131165235;
        public static int res_2131165197 = 2131165197;

        public static int res_2131165262 = 2131165262;

        public static int res_2131165222 = 2131165222;
        public static int res_2131165239 = 2131165239;
        public static int res_2131165210 = 2131165210;
        public static int res_2131165200 = 2131165200;
        public static int res_2131165201 = 2131165201;

        public static int res_2131165263 = 2131165263;

        public static int res_2131165204 = 2131165204;
        public static int res_2131165216 = 2131165216;
        public static int res_2131165207 = 2131165207;

        public static int res_2131165264 = 2131165264;

        public static int res_2131165265 = 2131165265;
        public static int res_2131165209 = 2131165209;
        public static int res_2131165194 = 2131165194;
        public static int res_2131165196 = 2131165196;
        public static int res_2131165252 = 2131165252;
        public static int res_2131165226 = 2131165226;
        public static int res_2131165253 = 2131165253;
        public static int res_2131165211 = 2131165211;
        public static int res_2131165246 = 2131165246;
        public static int res_2131165199 = 2131165199;

        public static int res_2131165266 = 2131165266;

        public static int res_2131165267 = 2131165267;

        public static int res_2131165268 = 2131165268;
        public static int res_2131165256 = 2131165256;
        public static int res_2131165217 = 2131165217;
        public static int res_2131165202 = 2131165202;

        public static int res_2131165278 = 2131165278;

        public static int res_2131165192 = 2131165192;

        public static int res_2131165206 = 2131165206;

        public static int res_2131165279 = 2131165279;

        public static int res_2131165227 = 2131165227;
        public static int res_2131165212 = 2131165212;

        public static int res_2131165280 = 2131165280;

        public static int res_2131165193 = 2131165193;
        public static int res_2131165198 = 2131165198;

        public static int res_2131165281 = 2131165281;

        public static int res_2131165240 = 2131165240;
        public static int res_2131165241 = 2131165241;
        public static int res_2131165250 = 2131165250;
        public static int res_2131165228 = 2131165228;

        public static int res_2131165282 = 2131165282;

        public static int res_2131165332 = 2131165332;
        public static int res_2131165229 = 2131165229;

        public static int res_2131165333 = 2131165333;
        public static int res_2131165223 = 2131165223;
        public static int res_2131165230 = 2131165230;
        public static int res_2131165244 = 2131165244;

        public static int res_2131165190 = 2131165190;
        public static int res_2131165224 = 2131165224;
        public static int res_2131165231 = 2131165231;
        public static int res_2131165254 = 2131165254;

        public static int res_2131165344 = 2131165344;

        public static int res_2131165191 = 2131165191;
        public static int res_2131165218 = 2131165218;
        public static int res_2131165225 = 2131165225;
        public static int res_2131165232 = 2131165232;
        public static int res_2131165251 = 2131165251;
        public static int res_2131165213 = 2131165213;

        public static int res_2131165345 = 2131165345;

        /**
         * 2131165188 is the lowest value in DimenIds. It and 2131165189 through 2131165199 are
         * spread one or two at a time over the second half of the class.
         */
        public static int res_2131165188 = 2131165188;

        public static int res_2131165346 = 2131165346;

        public static int res_2131165189 = 2131165189;
        public static int res_2131165219 = 2131165219;
        public static int res_2131165245 = 2131165245;

        public static int res_2131165347 = 2131165347;

        public static int res_2131165203 = 2131165203;
        public static int res_2131165208 = 2131165208;

        public static int res_2131165348 = 2131165348;

        public static int res_2131165349 = 2131165349;

        public static int res_2131165350 = 2131165350;

        private DimenIds() {
        }
    }

    /**
     * Values from 2131230726 to 2131231124, declared in no numeric order. Most lie between
     * 2131230726 and 2131230804, and a separate set starts at 2131231080. None of these values
     * appears in any StyleableIds array.
     */
    public static final class IntegerIds {
        public static int res_2131230792 = 2131230792;

        public static int res_2131230778 = 2131230778;

        public static int res_2131230793 = 2131230793;

        public static int res_2131230788 = 2131230788;
        public static int res_2131230772 = 2131230772;
        public static int res_2131230758 = 2131230758;

        public static int res_2131230794 = 2131230794;

        public static int res_2131230759 = 2131230759;

        public static int res_2131230779 = 2131230779;

        public static int res_2131230795 = 2131230795;

        public static int res_2131230773 = 2131230773;

        public static int res_2131230799 = 2131230799;

        public static int res_2131230753 = 2131230753;
        public static int res_2131230734 = 2131230734;
        public static int res_2131230774 = 2131230774;
        public static int res_2131230737 = 2131230737;

        public static int res_2131230800 = 2131230800;

        public static int res_2131230760 = 2131230760;
        public static int res_2131230775 = 2131230775;
        public static int res_2131230749 = 2131230749;
        public static int res_2131230740 = 2131230740;
        public static int res_2131230741 = 2131230741;

        public static int res_2131230801 = 2131230801;

        public static int res_2131230744 = 2131230744;
        public static int res_2131230754 = 2131230754;
        public static int res_2131230746 = 2131230746;

        public static int res_2131230802 = 2131230802;

        public static int res_2131230803 = 2131230803;
        public static int res_2131230748 = 2131230748;
        public static int res_2131230733 = 2131230733;
        public static int res_2131230735 = 2131230735;
        public static int res_2131230785 = 2131230785;
        public static int res_2131230765 = 2131230765;
        public static int res_2131230786 = 2131230786;
        public static int res_2131230750 = 2131230750;
        public static int res_2131230782 = 2131230782;
        public static int res_2131230739 = 2131230739;

        public static int res_2131230804 = 2131230804;

        /**
         * The values 2131231080 through 2131231091 are each declared exactly once, one at a time
         * between groups. 2131231123 and 2131231124 near the end are the highest values in the
         * class.
         */
        public static int res_2131231080 = 2131231080;

        public static int res_2131231081 = 2131231081;
        public static int res_2131230791 = 2131230791;
        public static int res_2131230755 = 2131230755;
        public static int res_2131230742 = 2131230742;

        public static int res_2131231082 = 2131231082;

        public static int res_2131230731 = 2131230731;

        public static int res_2131230745 = 2131230745;

        public static int res_2131231083 = 2131231083;

        public static int res_2131230766 = 2131230766;
        public static int res_2131230751 = 2131230751;

        public static int res_2131231084 = 2131231084;

        public static int res_2131230732 = 2131230732;
        public static int res_2131230738 = 2131230738;

        public static int res_2131231085 = 2131231085;

        public static int res_2131230776 = 2131230776;
        public static int res_2131230777 = 2131230777;
        public static int res_2131230783 = 2131230783;
        public static int res_2131230767 = 2131230767;

        public static int res_2131231086 = 2131231086;

        public static int res_2131231087 = 2131231087;
        public static int res_2131230768 = 2131230768;

        public static int res_2131231088 = 2131231088;
        public static int res_2131230761 = 2131230761;
        public static int res_2131230769 = 2131230769;
        public static int res_2131230780 = 2131230780;

        public static int res_2131230728 = 2131230728;
        public static int res_2131230763 = 2131230763;
        public static int res_2131230770 = 2131230770;
        public static int res_2131230787 = 2131230787;

        public static int res_2131231089 = 2131231089;

        public static int res_2131230729 = 2131230729;
        public static int res_2131230756 = 2131230756;
        public static int res_2131230764 = 2131230764;
        public static int res_2131230771 = 2131230771;
        public static int res_2131230784 = 2131230784;
        public static int res_2131230752 = 2131230752;

        public static int res_2131231090 = 2131231090;

        public static int res_2131230726 = 2131230726;

        public static int res_2131231091 = 2131231091;

        public static int res_2131230727 = 2131230727;
        public static int res_2131230757 = 2131230757;
        public static int res_2131230781 = 2131230781;

        public static int res_2131231123 = 2131231123;

        public static int res_2131230743 = 2131230743;
        public static int res_2131230747 = 2131230747;

        public static int res_2131231124 = 2131231124;

        private IntegerIds() {
        }
    }

    /**
     * Values from 2131296302 to 2131298343, the widest spread of any holder class. The first
     * twelve fields rise in order; after them, values are declared in no order.
     */
    public static final class LayoutIds {
        public static int res_2131298189 = 2131298189;
        public static int res_2131298190 = 2131298190;
        public static int res_2131298192 = 2131298192;
        public static int res_2131298193 = 2131298193;
        public static int res_2131298201 = 2131298201;
        public static int res_2131298202 = 2131298202;
        public static int res_2131298203 = 2131298203;
        public static int res_2131298204 = 2131298204;
        public static int res_2131298207 = 2131298207;
        public static int res_2131298287 = 2131298287;
        public static int res_2131298289 = 2131298289;
        public static int res_2131298343 = 2131298343;

        public static int res_2131298112 = 2131298112;

        public static int res_2131298041 = 2131298041;

        public static int res_2131298122 = 2131298122;

        public static int res_2131298104 = 2131298104;

        public static int res_2131297828 = 2131297828;
        public static int res_2131297534 = 2131297534;

        public static int res_2131298124 = 2131298124;

        public static int res_2131297540 = 2131297540;

        public static int res_2131298070 = 2131298070;

        public static int res_2131298125 = 2131298125;

        public static int res_2131297888 = 2131297888;

        public static int res_2131298126 = 2131298126;

        public static int res_2131297501 = 2131297501;

        public static int res_2131296309 = 2131296309;
        public static int res_2131297889 = 2131297889;
        public static int res_2131296311 = 2131296311;

        public static int res_2131298128 = 2131298128;

        public static int res_2131297541 = 2131297541;

        public static int res_2131297890 = 2131297890;

        public static int res_2131297465 = 2131297465;
        public static int res_2131296314 = 2131296314;
        public static int res_2131296315 = 2131296315;

        public static int res_2131298129 = 2131298129;

        public static int res_2131296318 = 2131296318;
        public static int res_2131297512 = 2131297512;
        public static int res_2131296320 = 2131296320;

        public static int res_2131298130 = 2131298130;

        public static int res_2131298131 = 2131298131;
        public static int res_2131297464 = 2131297464;
        public static int res_2131296308 = 2131296308;
        public static int res_2131296310 = 2131296310;
        public static int res_2131298090 = 2131298090;
        public static int res_2131297638 = 2131297638;
        public static int res_2131298100 = 2131298100;
        public static int res_2131297470 = 2131297470;
        public static int res_2131298077 = 2131298077;
        public static int res_2131296313 = 2131296313;

        public static int res_2131298132 = 2131298132;

        public static int res_2131298133 = 2131298133;

        public static int res_2131298134 = 2131298134;
        public static int res_2131298111 = 2131298111;
        public static int res_2131297517 = 2131297517;
        public static int res_2131296316 = 2131296316;

        public static int res_2131298135 = 2131298135;

        public static int res_2131296306 = 2131296306;

        public static int res_2131296319 = 2131296319;

        public static int res_2131298136 = 2131298136;

        public static int res_2131297658 = 2131297658;
        public static int res_2131297480 = 2131297480;

        public static int res_2131298137 = 2131298137;

        public static int res_2131296307 = 2131296307;
        public static int res_2131296312 = 2131296312;

        public static int res_2131298139 = 2131298139;

        public static int res_2131297891 = 2131297891;
        public static int res_2131298036 = 2131298036;
        public static int res_2131298078 = 2131298078;
        public static int res_2131297801 = 2131297801;

        public static int res_2131298141 = 2131298141;

        public static int res_2131298156 = 2131298156;
        public static int res_2131297811 = 2131297811;

        public static int res_2131298158 = 2131298158;
        public static int res_2131297626 = 2131297626;

        public static int res_2131297812 = 2131297812;
        public static int res_2131298075 = 2131298075;

        public static int res_2131296304 = 2131296304;
        public static int res_2131297629 = 2131297629;
        public static int res_2131297820 = 2131297820;
        public static int res_2131298101 = 2131298101;

        public static int res_2131298161 = 2131298161;

        public static int res_2131296305 = 2131296305;
        public static int res_2131297530 = 2131297530;
        public static int res_2131297637 = 2131297637;
        public static int res_2131297824 = 2131297824;
        public static int res_2131298079 = 2131298079;
        public static int res_2131297500 = 2131297500;

        public static int res_2131298162 = 2131298162;

        /**
         * 2131296302 is the lowest value in LayoutIds. Every number from 2131296302 to 2131296320
         * is declared exactly once, scattered across the class.
         */
        public static int res_2131296302 = 2131296302;

        public static int res_2131298163 = 2131298163;

        public static int res_2131296303 = 2131296303;
        public static int res_2131297533 = 2131297533;
        public static int res_2131298076 = 2131298076;

        public static int res_2131298166 = 2131298166;

        public static int res_2131296317 = 2131296317;
        public static int res_2131296510 = 2131296510;

        public static int res_2131298168 = 2131298168;

        public static int res_2131298169 = 2131298169;

        public static int res_2131298173 = 2131298173;

        private LayoutIds() {
        }
    }

    /**
     * Five fields: 2131361792, 2131361793, 2131361796, 2131361797 and 2131361813. Only BoolIds
     * declares fewer.
     */
    public static final class IdIds {
        public static int res_2131361813 = 2131361813;

        public static int res_2131361796 = 2131361796;

        public static int res_2131361797 = 2131361797;

        public static int res_2131361792 = 2131361792;

        public static int res_2131361793 = 2131361793;

        private IdIds() {
        }
    }

    /**
     * Values from 2131492864 to 2131493210 form two clusters. The low one spans 2131492864 to
     * 2131492890. The high one holds every number from 2131493187 to 2131493201, plus 2131493207
     * through 2131493210.
     */
    public static final class MenuIds {
        public static int res_2131493209 = 2131493209;
        public static int res_2131493191 = 2131493191;

        public static int res_2131493192 = 2131493192;

        public static int res_2131493210 = 2131493210;

        public static int res_2131492890 = 2131492890;
        public static int res_2131492871 = 2131492871;
        public static int res_2131492873 = 2131492873;

        public static int res_2131493193 = 2131493193;

        public static int res_2131492886 = 2131492886;
        public static int res_2131492877 = 2131492877;
        public static int res_2131492878 = 2131492878;

        public static int res_2131492881 = 2131492881;
        public static int res_2131493187 = 2131493187;
        public static int res_2131492883 = 2131492883;

        public static int res_2131492885 = 2131492885;
        public static int res_2131492870 = 2131492870;
        public static int res_2131492872 = 2131492872;
        public static int res_2131493197 = 2131493197;
        public static int res_2131492887 = 2131492887;
        public static int res_2131492876 = 2131492876;

        public static int res_2131493188 = 2131493188;
        public static int res_2131492879 = 2131492879;

        public static int res_2131492868 = 2131492868;

        public static int res_2131492882 = 2131492882;

        public static int res_2131493198 = 2131493198;
        public static int res_2131492888 = 2131492888;

        public static int res_2131492869 = 2131492869;
        public static int res_2131492874 = 2131492874;

        public static int res_2131493199 = 2131493199;
        public static int res_2131493200 = 2131493200;
        public static int res_2131493194 = 2131493194;
        public static int res_2131493201 = 2131493201;
        public static int res_2131492866 = 2131492866;
        public static int res_2131493195 = 2131493195;
        public static int res_2131493207 = 2131493207;
        public static int res_2131492867 = 2131492867;
        public static int res_2131493189 = 2131493189;
        public static int res_2131493196 = 2131493196;
        public static int res_2131493208 = 2131493208;

        public static int res_2131492889 = 2131492889;

        /**
         * 2131492864 and 2131492865 are the two lowest values in MenuIds.
         */
        public static int res_2131492864 = 2131492864;
        public static int res_2131492865 = 2131492865;
        public static int res_2131493190 = 2131493190;

        public static int res_2131492880 = 2131492880;
        public static int res_2131492884 = 2131492884;

        private MenuIds() {
        }
    }

    /**
     * Twenty fields: the consecutive runs 2131820547 to 2131820554 and 2131820565 to 2131820573,
     * plus 2131820579, 2131820688 and 2131820689. Both runs are declared out of numeric order.
     */
    public static final class AnimatorIds {
        public static int res_2131820554 = 2131820554;
        public static int res_2131820566 = 2131820566;

        public static int res_2131820569 = 2131820569;
        public static int res_2131820570 = 2131820570;

        public static int res_2131820573 = 2131820573;
        public static int res_2131820688 = 2131820688;

        public static int res_2131820553 = 2131820553;
        public static int res_2131820565 = 2131820565;

        public static int res_2131820568 = 2131820568;

        public static int res_2131820571 = 2131820571;

        public static int res_2131820551 = 2131820551;
        public static int res_2131820579 = 2131820579;

        public static int res_2131820552 = 2131820552;
        public static int res_2131820567 = 2131820567;

        public static int res_2131820549 = 2131820549;
        public static int res_2131820550 = 2131820550;
        public static int res_2131820547 = 2131820547;
        public static int res_2131820548 = 2131820548;

        public static int res_2131820572 = 2131820572;

        public static int res_2131820689 = 2131820689;

        private AnimatorIds() {
        }
    }

    /**
     * Values from 2131886082 to 2131886663. Most groups hold five or six fields whose values rise
     * across the group. The shorter groups between them hold scattered lower values in no order.
     */
    public static final class StringIds {
        public static int res_2131886218 = 2131886218;
        public static int res_2131886272 = 2131886272;
        public static int res_2131886392 = 2131886392;
        public static int res_2131886544 = 2131886544;
        public static int res_2131886613 = 2131886613;

        public static int res_2131886219 = 2131886219;
        public static int res_2131886273 = 2131886273;
        public static int res_2131886393 = 2131886393;
        public static int res_2131886545 = 2131886545;
        public static int res_2131886614 = 2131886614;

        public static int res_2131886220 = 2131886220;
        public static int res_2131886274 = 2131886274;
        public static int res_2131886394 = 2131886394;
        public static int res_2131886546 = 2131886546;
        public static int res_2131886615 = 2131886615;

        public static int res_2131886221 = 2131886221;
        public static int res_2131886275 = 2131886275;
        public static int res_2131886395 = 2131886395;
        public static int res_2131886547 = 2131886547;
        public static int res_2131886616 = 2131886616;

        public static int res_2131886222 = 2131886222;
        public static int res_2131886276 = 2131886276;
        public static int res_2131886396 = 2131886396;
        public static int res_2131886550 = 2131886550;
        public static int res_2131886617 = 2131886617;

        public static int res_2131886223 = 2131886223;
        public static int res_2131886277 = 2131886277;
        public static int res_2131886397 = 2131886397;
        public static int res_2131886551 = 2131886551;
        public static int res_2131886618 = 2131886618;

        public static int res_2131886230 = 2131886230;
        public static int res_2131886278 = 2131886278;
        public static int res_2131886398 = 2131886398;
        public static int res_2131886552 = 2131886552;
        public static int res_2131886619 = 2131886619;

        public static int res_2131886226 = 2131886226;
        public static int res_2131886279 = 2131886279;
        public static int res_2131886399 = 2131886399;
        public static int res_2131886467 = 2131886467;
        public static int res_2131886620 = 2131886620;

        public static int res_2131886227 = 2131886227;
        public static int res_2131886280 = 2131886280;
        public static int res_2131886400 = 2131886400;
        public static int res_2131886468 = 2131886468;
        public static int res_2131886621 = 2131886621;

        public static int res_2131886228 = 2131886228;
        public static int res_2131886281 = 2131886281;
        public static int res_2131886401 = 2131886401;
        public static int res_2131886469 = 2131886469;
        public static int res_2131886622 = 2131886622;

        public static int res_2131886229 = 2131886229;
        public static int res_2131886282 = 2131886282;
        public static int res_2131886402 = 2131886402;
        public static int res_2131886470 = 2131886470;
        public static int res_2131886623 = 2131886623;

        public static int res_2131886231 = 2131886231;
        public static int res_2131886283 = 2131886283;
        public static int res_2131886403 = 2131886403;
        public static int res_2131886471 = 2131886471;
        public static int res_2131886624 = 2131886624;

        public static int res_2131886232 = 2131886232;
        public static int res_2131886284 = 2131886284;
        public static int res_2131886404 = 2131886404;
        public static int res_2131886474 = 2131886474;
        public static int res_2131886625 = 2131886625;

        public static int res_2131886233 = 2131886233;
        public static int res_2131886285 = 2131886285;
        public static int res_2131886405 = 2131886405;
        public static int res_2131886472 = 2131886472;
        public static int res_2131886626 = 2131886626;

        public static int res_2131886234 = 2131886234;
        public static int res_2131886286 = 2131886286;
        public static int res_2131886406 = 2131886406;
        public static int res_2131886473 = 2131886473;
        public static int res_2131886627 = 2131886627;

        public static int res_2131886235 = 2131886235;
        public static int res_2131886287 = 2131886287;
        public static int res_2131886407 = 2131886407;
        public static int res_2131886475 = 2131886475;
        public static int res_2131886628 = 2131886628;

        public static int res_2131886236 = 2131886236;
        public static int res_2131886289 = 2131886289;
        public static int res_2131886408 = 2131886408;
        public static int res_2131886476 = 2131886476;
        public static int res_2131886629 = 2131886629;

        public static int res_2131886237 = 2131886237;
        public static int res_2131886290 = 2131886290;
        public static int res_2131886409 = 2131886409;
        public static int res_2131886479 = 2131886479;
        public static int res_2131886630 = 2131886630;

        public static int res_2131886238 = 2131886238;
        public static int res_2131886291 = 2131886291;
        public static int res_2131886410 = 2131886410;
        public static int res_2131886477 = 2131886477;
        public static int res_2131886631 = 2131886631;

        public static int res_2131886239 = 2131886239;
        public static int res_2131886321 = 2131886321;
        public static int res_2131886411 = 2131886411;
        public static int res_2131886478 = 2131886478;
        public static int res_2131886632 = 2131886632;

        public static int res_2131886240 = 2131886240;
        public static int res_2131886322 = 2131886322;
        public static int res_2131886412 = 2131886412;
        public static int res_2131886481 = 2131886481;
        public static int res_2131886633 = 2131886633;

        public static int res_2131886241 = 2131886241;
        public static int res_2131886327 = 2131886327;
        public static int res_2131886413 = 2131886413;
        public static int res_2131886482 = 2131886482;
        public static int res_2131886634 = 2131886634;

        public static int res_2131886242 = 2131886242;
        public static int res_2131886328 = 2131886328;
        public static int res_2131886414 = 2131886414;
        public static int res_2131886483 = 2131886483;
        public static int res_2131886635 = 2131886635;

        public static int res_2131886243 = 2131886243;
        public static int res_2131886329 = 2131886329;
        public static int res_2131886415 = 2131886415;
        public static int res_2131886486 = 2131886486;
        public static int res_2131886636 = 2131886636;

        public static int res_2131886244 = 2131886244;
        public static int res_2131886330 = 2131886330;
        public static int res_2131886416 = 2131886416;
        public static int res_2131886484 = 2131886484;
        public static int res_2131886637 = 2131886637;

        public static int res_2131886245 = 2131886245;
        public static int res_2131886331 = 2131886331;
        public static int res_2131886417 = 2131886417;
        public static int res_2131886485 = 2131886485;
        public static int res_2131886638 = 2131886638;

        public static int res_2131886191 = 2131886191;
        public static int res_2131886251 = 2131886251;
        public static int res_2131886332 = 2131886332;
        public static int res_2131886418 = 2131886418;
        public static int res_2131886487 = 2131886487;
        public static int res_2131886639 = 2131886639;

        public static int res_2131886142 = 2131886142;

        public static int res_2131886192 = 2131886192;
        public static int res_2131886252 = 2131886252;
        public static int res_2131886333 = 2131886333;
        public static int res_2131886419 = 2131886419;
        public static int res_2131886488 = 2131886488;
        public static int res_2131886640 = 2131886640;

        public static int res_2131886156 = 2131886156;
        public static int res_2131886136 = 2131886136;
        public static int res_2131886123 = 2131886123;

        public static int res_2131886193 = 2131886193;
        public static int res_2131886246 = 2131886246;
        public static int res_2131886334 = 2131886334;
        public static int res_2131886420 = 2131886420;
        public static int res_2131886589 = 2131886589;
        public static int res_2131886641 = 2131886641;

        public static int res_2131886124 = 2131886124;

        public static int res_2131886143 = 2131886143;

        public static int res_2131886194 = 2131886194;
        public static int res_2131886247 = 2131886247;
        public static int res_2131886335 = 2131886335;
        public static int res_2131886421 = 2131886421;
        public static int res_2131886590 = 2131886590;
        public static int res_2131886642 = 2131886642;

        public static int res_2131886137 = 2131886137;

        public static int res_2131886195 = 2131886195;
        public static int res_2131886248 = 2131886248;
        public static int res_2131886336 = 2131886336;
        public static int res_2131886422 = 2131886422;
        public static int res_2131886591 = 2131886591;
        public static int res_2131886643 = 2131886643;

        public static int res_2131886118 = 2131886118;
        public static int res_2131886096 = 2131886096;
        public static int res_2131886138 = 2131886138;
        public static int res_2131886098 = 2131886098;

        public static int res_2131886196 = 2131886196;
        public static int res_2131886249 = 2131886249;
        public static int res_2131886337 = 2131886337;
        public static int res_2131886423 = 2131886423;
        public static int res_2131886592 = 2131886592;
        public static int res_2131886644 = 2131886644;

        public static int res_2131886125 = 2131886125;

        public static int res_2131886139 = 2131886139;

        public static int res_2131886114 = 2131886114;
        public static int res_2131886105 = 2131886105;
        public static int res_2131886106 = 2131886106;

        public static int res_2131886157 = 2131886157;
        public static int res_2131886250 = 2131886250;
        public static int res_2131886338 = 2131886338;
        public static int res_2131886424 = 2131886424;
        public static int res_2131886593 = 2131886593;
        public static int res_2131886645 = 2131886645;

        public static int res_2131886109 = 2131886109;
        public static int res_2131886119 = 2131886119;
        public static int res_2131886111 = 2131886111;

        public static int res_2131886158 = 2131886158;
        public static int res_2131886253 = 2131886253;
        public static int res_2131886339 = 2131886339;
        public static int res_2131886425 = 2131886425;
        public static int res_2131886594 = 2131886594;
        public static int res_2131886646 = 2131886646;

        public static int res_2131886159 = 2131886159;
        public static int res_2131886254 = 2131886254;
        public static int res_2131886342 = 2131886342;
        public static int res_2131886426 = 2131886426;
        public static int res_2131886595 = 2131886595;
        public static int res_2131886647 = 2131886647;

        public static int res_2131886113 = 2131886113;
        public static int res_2131886095 = 2131886095;
        public static int res_2131886097 = 2131886097;
        public static int res_2131886149 = 2131886149;
        public static int res_2131886129 = 2131886129;
        public static int res_2131886154 = 2131886154;
        public static int res_2131886115 = 2131886115;
        public static int res_2131886146 = 2131886146;
        public static int res_2131886100 = 2131886100;

        public static int res_2131886163 = 2131886163;
        public static int res_2131886255 = 2131886255;
        public static int res_2131886349 = 2131886349;
        public static int res_2131886427 = 2131886427;
        public static int res_2131886596 = 2131886596;
        public static int res_2131886648 = 2131886648;

        public static int res_2131886160 = 2131886160;
        public static int res_2131886256 = 2131886256;
        public static int res_2131886344 = 2131886344;
        public static int res_2131886428 = 2131886428;
        public static int res_2131886597 = 2131886597;
        public static int res_2131886649 = 2131886649;

        public static int res_2131886161 = 2131886161;
        public static int res_2131886257 = 2131886257;
        public static int res_2131886345 = 2131886345;
        public static int res_2131886429 = 2131886429;
        public static int res_2131886598 = 2131886598;
        public static int res_2131886650 = 2131886650;

        public static int res_2131886190 = 2131886190;
        public static int res_2131886120 = 2131886120;
        public static int res_2131886107 = 2131886107;

        public static int res_2131886162 = 2131886162;
        public static int res_2131886258 = 2131886258;
        public static int res_2131886346 = 2131886346;
        public static int res_2131886430 = 2131886430;
        public static int res_2131886599 = 2131886599;
        public static int res_2131886651 = 2131886651;

        public static int res_2131886086 = 2131886086;

        public static int res_2131886110 = 2131886110;

        public static int res_2131886164 = 2131886164;
        public static int res_2131886259 = 2131886259;
        public static int res_2131886347 = 2131886347;
        public static int res_2131886431 = 2131886431;
        public static int res_2131886600 = 2131886600;
        public static int res_2131886652 = 2131886652;

        public static int res_2131886130 = 2131886130;

        public static int res_2131886116 = 2131886116;

        public static int res_2131886165 = 2131886165;
        public static int res_2131886260 = 2131886260;
        public static int res_2131886348 = 2131886348;
        public static int res_2131886432 = 2131886432;
        public static int res_2131886606 = 2131886606;
        public static int res_2131886653 = 2131886653;

        public static int res_2131886094 = 2131886094;
        public static int res_2131886101 = 2131886101;

        public static int res_2131886166 = 2131886166;
        public static int res_2131886261 = 2131886261;
        public static int res_2131886350 = 2131886350;
        public static int res_2131886433 = 2131886433;
        public static int res_2131886607 = 2131886607;
        public static int res_2131886654 = 2131886654;

        public static int res_2131886140 = 2131886140;
        public static int res_2131886141 = 2131886141;
        public static int res_2131886147 = 2131886147;
        public static int res_2131886131 = 2131886131;

        public static int res_2131886170 = 2131886170;
        public static int res_2131886262 = 2131886262;
        public static int res_2131886351 = 2131886351;
        public static int res_2131886434 = 2131886434;
        public static int res_2131886601 = 2131886601;
        public static int res_2131886655 = 2131886655;

        public static int res_2131886167 = 2131886167;
        public static int res_2131886263 = 2131886263;
        public static int res_2131886383 = 2131886383;
        public static int res_2131886435 = 2131886435;
        public static int res_2131886602 = 2131886602;
        public static int res_2131886656 = 2131886656;

        public static int res_2131886132 = 2131886132;

        public static int res_2131886168 = 2131886168;
        public static int res_2131886264 = 2131886264;
        public static int res_2131886384 = 2131886384;
        public static int res_2131886436 = 2131886436;
        public static int res_2131886603 = 2131886603;
        public static int res_2131886657 = 2131886657;

        public static int res_2131886126 = 2131886126;

        public static int res_2131886133 = 2131886133;
        public static int res_2131886144 = 2131886144;

        public static int res_2131886084 = 2131886084;
        public static int res_2131886127 = 2131886127;
        public static int res_2131886134 = 2131886134;
        public static int res_2131886155 = 2131886155;

        public static int res_2131886169 = 2131886169;
        public static int res_2131886265 = 2131886265;
        public static int res_2131886385 = 2131886385;
        public static int res_2131886437 = 2131886437;
        public static int res_2131886604 = 2131886604;
        public static int res_2131886659 = 2131886659;

        public static int res_2131886085 = 2131886085;
        public static int res_2131886121 = 2131886121;
        public static int res_2131886128 = 2131886128;
        public static int res_2131886135 = 2131886135;
        public static int res_2131886148 = 2131886148;
        public static int res_2131886117 = 2131886117;

        public static int res_2131886216 = 2131886216;
        public static int res_2131886266 = 2131886266;
        public static int res_2131886386 = 2131886386;
        public static int res_2131886438 = 2131886438;
        public static int res_2131886605 = 2131886605;
        public static int res_2131886660 = 2131886660;

        /**
         * 2131886082 is the lowest value in StringIds. 2131886083 and 2131886084 also sit in short
         * groups nearby.
         */
        public static int res_2131886082 = 2131886082;

        public static int res_2131886212 = 2131886212;
        public static int res_2131886267 = 2131886267;
        public static int res_2131886387 = 2131886387;
        public static int res_2131886439 = 2131886439;
        public static int res_2131886608 = 2131886608;
        public static int res_2131886661 = 2131886661;

        public static int res_2131886083 = 2131886083;
        public static int res_2131886122 = 2131886122;
        public static int res_2131886145 = 2131886145;

        public static int res_2131886213 = 2131886213;
        public static int res_2131886268 = 2131886268;
        public static int res_2131886388 = 2131886388;
        public static int res_2131886440 = 2131886440;
        public static int res_2131886609 = 2131886609;
        public static int res_2131886662 = 2131886662;

        public static int res_2131886108 = 2131886108;
        public static int res_2131886112 = 2131886112;

        public static int res_2131886214 = 2131886214;
        public static int res_2131886269 = 2131886269;
        public static int res_2131886389 = 2131886389;
        public static int res_2131886464 = 2131886464;
        public static int res_2131886610 = 2131886610;
        public static int res_2131886663 = 2131886663;

        public static int res_2131886215 = 2131886215;
        public static int res_2131886270 = 2131886270;
        public static int res_2131886390 = 2131886390;
        public static int res_2131886465 = 2131886465;
        public static int res_2131886611 = 2131886611;

        /**
         * This last group rises across its five fields like most others, from 2131886217 to
         * 2131886612. The class's highest value, 2131886663, sits in the group just above.
         */
        public static int res_2131886217 = 2131886217;
        public static int res_2131886271 = 2131886271;
        public static int res_2131886391 = 2131886391;
        public static int res_2131886466 = 2131886466;
        public static int res_2131886612 = 2131886612;

        private StringIds() {
        }
    }

    /**
     * Attribute id arrays, named after their first id and length; each int field is the
     * index into the array its name starts with.
     */
    public static final class StyleableIds {
        /**
         * With no initializer, this field holds 0, the default for a static int, which selects
         * entry 16842930 of styleable_16842930_5. Every at0 field in this class is written this
         * way, so every one of them is 0. No other index field lacks an initializer. Like the
         * holder fields, these are static but not final, so each is read at run time and cannot
         * serve as a switch case label.
         */
        public static int styleable_16842930_5_at0;
        /**
         * Worked example: styleable_16842804_21_at15 holds 15, and styleable_16842804_21[15] is
         * 2130968892, which DrawableIds also declares as res_2130968892. That same id is entry 12
         * of styleable_16842901_16. Applying this index to another array would give some other
         * entry, or throw ArrayIndexOutOfBoundsException on an array shorter than 16.
         */
        public static int styleable_16842804_21_at15 = 15;
        /**
         * The index fields are declared interleaved across arrays, a few indexes of several arrays
         * per group, rather than grouped by array. To find every index into one array, search for
         * its name prefix. For example, styleable_16842839_127_at covers at0 through at126, one
         * field per entry of the 127-entry array.
         */
        public static int styleable_16842839_127_at45 = 45;
        public static int styleable_16842839_127_at97 = 97;
        /**
         * styleable_2130968893_7_at1 holds 1. The array's seven entries run without a gap from
         * 2130968893, so entry i is 2130968893 + i, and index 1 gives 2130968894, the value of
         * DrawableIds.res_2130968894.
         */
        public static int styleable_2130968893_7_at1 = 1;
        public static int styleable_16842754_23_at9 = 9;
        public static int styleable_16842927_30_at14 = 14;

        public static int styleable_16842804_21_at16 = 16;
        public static int styleable_16842839_127_at46 = 46;
        public static int styleable_16842839_127_at98 = 98;
        public static int styleable_2130968893_7_at2 = 2;
        public static int styleable_16842754_23_at10 = 10;
        /**
         * styleable_16842930_5_at1 selects 16843126, which is also the first entry of
         * styleable_16843126_3. An entry of one array can be the number in another array's name,
         * but each array is its own new int array, and they share no storage.
         */
        public static int styleable_16842930_5_at1 = 1;
        public static int styleable_16842927_30_at15 = 15;

        public static int styleable_16842804_21_at17 = 17;
        public static int styleable_16842839_127_at47 = 47;
        public static int styleable_16842839_127_at99 = 99;
        public static int styleable_2130968893_7_at3 = 3;
        public static int styleable_16842754_23_at11 = 11;
        public static int styleable_16842930_5_at2 = 2;
        public static int styleable_16842927_30_at16 = 16;

        public static int styleable_16842804_21_at18 = 18;
        public static int styleable_16842839_127_at48 = 48;
        public static int styleable_16842839_127_at100 = 100;
        public static int styleable_2130968893_7_at4 = 4;
        public static int styleable_16842754_23_at12 = 12;
        public static int styleable_16842930_5_at3 = 3;
        public static int styleable_16842927_30_at17 = 17;

        public static int styleable_16842804_21_at19 = 19;
        public static int styleable_16842839_127_at49 = 49;
        public static int styleable_16842839_127_at101 = 101;
        public static int styleable_2130968893_7_at5 = 5;
        public static int styleable_16842754_23_at13 = 13;
        public static int styleable_16842930_5_at4 = 4;
        public static int styleable_16842927_30_at18 = 18;

        public static int styleable_16842804_21_at20 = 20;
        public static int styleable_16842839_127_at50 = 50;
        public static int styleable_16842839_127_at102 = 102;
        public static int styleable_2130968893_7_at6 = 6;
        public static int styleable_16842754_23_at14 = 14;
        public static int styleable_16842927_30_at19 = 19;

        public static int styleable_16842839_127_at51 = 51;
        public static int styleable_16842839_127_at103 = 103;
        public static int styleable_16842754_23_at15 = 15;
        /**
         * The indexes at0 through at13 of styleable_16843044_14 are declared across the next
         * several groups. Entry 2 of that array, 16843074, is the first entry of
         * styleable_16843074_4.
         */
        public static int styleable_16843044_14_at0;
        public static int styleable_16842927_30_at20 = 20;

        /**
         * Index 0 of styleable_16842839_127 gives 16842839, and index 1 gives 16842926, the first
         * entry of styleable_16842926_9. Both lie below the band of every holder class, while
         * indexes 2 onward give values in the DrawableIds band.
         */
        public static int styleable_16842839_127_at0;
        public static int styleable_16842839_127_at52 = 52;
        public static int styleable_16842839_127_at104 = 104;
        /**
         * styleable_16844082_10 holds five ids below 2130771968 at indexes 0 to 4 and five from
         * the DrawableIds band at indexes 5 to 9. The first of those five is 2130968891, the value
         * of DrawableIds.res_2130968891.
         */
        public static int styleable_16844082_10_at0;
        public static int styleable_16842754_23_at16 = 16;
        public static int styleable_16843044_14_at1 = 1;
        public static int styleable_16842927_30_at21 = 21;

        public static int styleable_16842839_127_at1 = 1;
        public static int styleable_16842839_127_at53 = 53;
        public static int styleable_16842839_127_at105 = 105;
        public static int styleable_16844082_10_at1 = 1;
        public static int styleable_16842754_23_at17 = 17;
        public static int styleable_16843044_14_at2 = 2;
        public static int styleable_16842927_30_at22 = 22;

        public static int styleable_16842839_127_at2 = 2;
        public static int styleable_16842839_127_at54 = 54;
        public static int styleable_16842839_127_at106 = 106;
        public static int styleable_16844082_10_at2 = 2;
        public static int styleable_16842754_23_at18 = 18;
        public static int styleable_16843044_14_at3 = 3;
        public static int styleable_16842927_30_at23 = 23;

        public static int styleable_16842839_127_at3 = 3;
        public static int styleable_16842839_127_at55 = 55;
        public static int styleable_16842839_127_at107 = 107;
        public static int styleable_16844082_10_at3 = 3;
        public static int styleable_16842754_23_at19 = 19;
        public static int styleable_16843044_14_at4 = 4;
        public static int styleable_16842927_30_at24 = 24;

        public static int styleable_16842839_127_at4 = 4;
        public static int styleable_16842839_127_at56 = 56;
        public static int styleable_16842839_127_at108 = 108;
        public static int styleable_16844082_10_at4 = 4;
        public static int styleable_16842754_23_at20 = 20;
        public static int styleable_16843044_14_at5 = 5;
        public static int styleable_16842927_30_at25 = 25;

        public static int styleable_16842839_127_at5 = 5;
        public static int styleable_16842839_127_at57 = 57;
        public static int styleable_16842839_127_at109 = 109;
        public static int styleable_16844082_10_at5 = 5;
        public static int styleable_16842754_23_at21 = 21;
        public static int styleable_16843044_14_at6 = 6;
        public static int styleable_16842927_30_at26 = 26;

        public static int styleable_16842839_127_at6 = 6;
        public static int styleable_16842839_127_at58 = 58;
        public static int styleable_16842839_127_at110 = 110;
        public static int styleable_16844082_10_at6 = 6;
        public static int styleable_16842754_23_at22 = 22;
        public static int styleable_16843044_14_at7 = 7;
        public static int styleable_16842927_30_at27 = 27;

        public static int styleable_16842839_127_at7 = 7;
        public static int styleable_16842839_127_at59 = 59;
        public static int styleable_16842839_127_at111 = 111;
        public static int styleable_16844082_10_at7 = 7;
        public static int styleable_16843044_14_at8 = 8;
        public static int styleable_16842927_30_at28 = 28;

        public static int styleable_16842839_127_at8 = 8;
        public static int styleable_16842839_127_at60 = 60;
        public static int styleable_16842839_127_at112 = 112;
        public static int styleable_16844082_10_at8 = 8;
        /**
         * styleable_16842926_9 has indexes at0 through at8. Entries 1 to 6 are the consecutive
         * numbers 16843052 to 16843057, so styleable_16842926_9_at3 selects 16843054.
         */
        public static int styleable_16842926_9_at0;
        public static int styleable_16843044_14_at9 = 9;
        public static int styleable_16842927_30_at29 = 29;

        public static int styleable_16842839_127_at9 = 9;
        public static int styleable_16842839_127_at61 = 61;
        public static int styleable_16842839_127_at113 = 113;
        public static int styleable_16844082_10_at9 = 9;
        public static int styleable_16842926_9_at1 = 1;
        public static int styleable_16843044_14_at10 = 10;

        public static int styleable_16842839_127_at10 = 10;
        public static int styleable_16842839_127_at62 = 62;
        public static int styleable_16842839_127_at114 = 114;
        public static int styleable_16842926_9_at2 = 2;
        public static int styleable_16843044_14_at11 = 11;

        /**
         * styleable_16842752_5 has five indexes, at0 through at4. Index 1 gives 16842970, the
         * first entry of styleable_16842970_17. Index 4 gives 2130969285, the value of
         * DrawableIds.res_2130969285.
         */
        public static int styleable_16842752_5_at0;
        public static int styleable_16842839_127_at11 = 11;
        public static int styleable_16842839_127_at63 = 63;
        public static int styleable_16842839_127_at115 = 115;
        /**
         * styleable_16842927_9 and styleable_16842927_30 both start with 16842927, and only the
         * length in the name tells them apart. An index up to 8 is in bounds for both but selects
         * different entries, while at9 through at29 fit only the longer array.
         */
        public static int styleable_16842927_9_at0;
        public static int styleable_16842926_9_at3 = 3;
        public static int styleable_16843044_14_at12 = 12;
        public static int styleable_16842752_5_at1 = 1;

        public static int styleable_16842839_127_at12 = 12;
        public static int styleable_16842839_127_at64 = 64;
        public static int styleable_16842839_127_at116 = 116;
        public static int styleable_16842927_9_at1 = 1;
        public static int styleable_16842926_9_at4 = 4;
        public static int styleable_16843044_14_at13 = 13;
        public static int styleable_16842752_5_at2 = 2;

        public static int styleable_16842839_127_at13 = 13;
        public static int styleable_16842839_127_at65 = 65;
        public static int styleable_16842839_127_at117 = 117;
        public static int styleable_16842927_9_at2 = 2;
        public static int styleable_16842926_9_at5 = 5;
        public static int styleable_16842752_5_at3 = 3;

        public static int styleable_16842839_127_at14 = 14;
        public static int styleable_16842839_127_at66 = 66;
        public static int styleable_16842839_127_at118 = 118;
        public static int styleable_16842927_9_at3 = 3;
        public static int styleable_16842926_9_at6 = 6;

        /**
         * styleable_16842901_16 has indexes at0 through at15. Its last four entries, 2130968892,
         * 2130968901, 2130969255 and 2130969283, match entries 15, 16, 19 and 20 of
         * styleable_16842804_21, so equal ids sit at unequal indexes.
         */
        public static int styleable_16842901_16_at0;
        public static int styleable_16842752_5_at4 = 4;

        public static int styleable_16842839_127_at15 = 15;
        public static int styleable_16842839_127_at67 = 67;
        public static int styleable_16842839_127_at119 = 119;
        public static int styleable_16842927_9_at4 = 4;
        public static int styleable_16842926_9_at7 = 7;
        public static int styleable_16842901_16_at1 = 1;

        public static int styleable_16842839_127_at16 = 16;
        public static int styleable_16842839_127_at68 = 68;
        public static int styleable_16842839_127_at120 = 120;
        public static int styleable_16842927_9_at5 = 5;
        public static int styleable_16842926_9_at8 = 8;

        public static int styleable_16842901_16_at2 = 2;
        /**
         * styleable_16842964_3 has at0 through at2. Indexes 1 and 2 give 2130968647 and
         * 2130968648, the values of DrawableIds.res_2130968647 and DrawableIds.res_2130968648.
         */
        public static int styleable_16842964_3_at0;
        public static int styleable_16842839_127_at17 = 17;
        public static int styleable_16842839_127_at69 = 69;
        public static int styleable_16842839_127_at121 = 121;
        public static int styleable_16842927_9_at6 = 6;
        public static int styleable_16842901_16_at3 = 3;
        public static int styleable_16842964_3_at1 = 1;

        public static int styleable_16842839_127_at18 = 18;
        public static int styleable_16842839_127_at70 = 70;
        public static int styleable_16842839_127_at122 = 122;
        public static int styleable_16842927_9_at7 = 7;
        /**
         * styleable_16843126_3 has at0 through at2, and at2 selects 2130969111, the value of
         * DrawableIds.res_2130969111.
         */
        public static int styleable_16843126_3_at0;
        public static int styleable_16842901_16_at4 = 4;
        public static int styleable_16842964_3_at2 = 2;

        /**
         * For styleable_16843074_4, at2 and at3 are declared here, ahead of at0 and at1.
         * Declaration order among these fields has no effect, since each gets a literal and none
         * reads another.
         */
        public static int styleable_16843074_4_at2 = 2;
        public static int styleable_16842839_127_at19 = 19;
        public static int styleable_16842839_127_at71 = 71;
        public static int styleable_16842839_127_at123 = 123;
        public static int styleable_16842927_9_at8 = 8;
        public static int styleable_16843126_3_at1 = 1;
        public static int styleable_16842901_16_at5 = 5;

        /**
         * styleable_16842994_8_at4 holds 4 and selects 2130969062, the value of
         * DrawableIds.res_2130969062. The eight indexes of this array are spread over the class
         * from here down to at7.
         */
        public static int styleable_16842994_8_at4 = 4;

        public static int styleable_16843074_4_at3 = 3;
        public static int styleable_16842839_127_at20 = 20;
        public static int styleable_16842839_127_at72 = 72;
        public static int styleable_16842839_127_at124 = 124;
        public static int styleable_16843126_3_at2 = 2;
        public static int styleable_16842901_16_at6 = 6;

        /**
         * styleable_16842960_3 holds 16842960, 16842994 and 16842995, so its index 1 gives the id
         * that names styleable_16842994_8.
         */
        public static int styleable_16842960_3_at0;
        public static int styleable_16843074_4_at0;
        /**
         * styleable_2130968864_2_at1 is declared well before its at0. It selects 2130968936, the
         * value of DrawableIds.res_2130968936.
         */
        public static int styleable_2130968864_2_at1 = 1;
        public static int styleable_16842839_127_at21 = 21;
        public static int styleable_16842839_127_at73 = 73;
        public static int styleable_16842839_127_at125 = 125;
        /**
         * styleable_16842931_4_at0 and the styleable_16842931_1_at0 that follows are both 0, and
         * both select 16842931, because the one-entry array repeats the first entry of the
         * four-entry one.
         */
        public static int styleable_16842931_4_at0;

        public static int styleable_16842901_16_at7 = 7;

        public static int styleable_16842960_3_at1 = 1;
        public static int styleable_16842931_1_at0;
        public static int styleable_16842994_8_at5 = 5;

        /**
         * styleable_16842804_7 holds only ids below 2130771968. It shares just its first entry,
         * 16842804, with styleable_16842804_21, so only the two at0 fields select the same id in
         * both arrays.
         */
        public static int styleable_16842804_7_at0;
        public static int styleable_16842839_127_at22 = 22;
        public static int styleable_16842839_127_at74 = 74;
        public static int styleable_16842839_127_at126 = 126;
        public static int styleable_16842931_4_at1 = 1;
        /**
         * styleable_2130969207_1 has a single entry, so at0 is its only valid index; any other
         * index throws ArrayIndexOutOfBoundsException. That entry, 2130969207, is the value of
         * DrawableIds.res_2130969207.
         */
        public static int styleable_2130969207_1_at0;
        public static int styleable_16842901_16_at8 = 8;
        public static int styleable_16842960_3_at2 = 2;

        public static int styleable_16842804_7_at1 = 1;
        public static int styleable_16842839_127_at23 = 23;
        public static int styleable_16842839_127_at75 = 75;
        public static int styleable_16842931_4_at2 = 2;
        public static int styleable_16842901_16_at9 = 9;

        /**
         * Worked example for the longest array based in the DrawableIds band:
         * styleable_2130968638_29_at24 holds 24, and styleable_2130968638_29[24] is 2130969132,
         * the value of DrawableIds.res_2130969132. This array's indexes are declared in scattered
         * order, so reading them top to bottom does not walk the array.
         */
        public static int styleable_2130968638_29_at24 = 24;
        public static int styleable_2130968638_29_at6 = 6;

        public static int styleable_16842994_8_at0;
        public static int styleable_2130968638_29_at8 = 8;
        public static int styleable_16842804_7_at2 = 2;
        public static int styleable_16842839_127_at24 = 24;
        public static int styleable_16842839_127_at76 = 76;
        /**
         * styleable_2130968624_1 holds only 2130968624, the value of DrawableIds.res_2130968624,
         * so at0 is its sole index.
         */
        public static int styleable_2130968624_1_at0;
        public static int styleable_16842931_4_at3 = 3;
        /**
         * styleable_2130969112_2 holds 2130969112 and 2130969115, selected by at0 and at1. Both
         * values are also declared in DrawableIds.
         */
        public static int styleable_2130969112_2_at0;
        public static int styleable_16842901_16_at10 = 10;

        public static int styleable_16842994_8_at1 = 1;
        public static int styleable_2130968638_29_at20 = 20;
        public static int styleable_2130968638_29_at11 = 11;
        public static int styleable_2130968638_29_at12 = 12;

        public static int styleable_16842804_7_at3 = 3;
        public static int styleable_16842839_127_at25 = 25;
        public static int styleable_16842839_127_at77 = 77;
        public static int styleable_2130969112_2_at1 = 1;
        public static int styleable_16842901_16_at11 = 11;

        public static int styleable_2130968638_29_at15 = 15;
        public static int styleable_2130968638_29_at25 = 25;
        public static int styleable_2130968638_29_at17 = 17;

        public static int styleable_16842804_7_at4 = 4;
        public static int styleable_16842839_127_at26 = 26;
        public static int styleable_16842839_127_at78 = 78;
        /**
         * styleable_16843173_3 and styleable_16843436_2 both get their at0 here. For the first
         * array, at2 reaches 2130968625, the value of DrawableIds.previous.
         */
        public static int styleable_16843173_3_at0;
        public static int styleable_16843436_2_at0;
        public static int styleable_16842901_16_at12 = 12;

        public static int styleable_16842804_7_at5 = 5;
        public static int styleable_16842839_127_at27 = 27;
        public static int styleable_16842839_127_at79 = 79;
        public static int styleable_16843173_3_at1 = 1;
        public static int styleable_16843436_2_at1 = 1;
        /**
         * styleable_16842970_17 has indexes at0 through at16. Entries 0 to 3 lie below 2130771968,
         * and entries 4 to 16 lie in the DrawableIds band, starting with 2130968737.
         */
        public static int styleable_16842970_17_at0;
        public static int styleable_16842901_16_at13 = 13;

        public static int styleable_2130968638_29_at19 = 19;
        public static int styleable_2130968638_29_at5 = 5;
        public static int styleable_2130968638_29_at7 = 7;
        public static int styleable_16843033_4_at2 = 2;
        /**
         * styleable_2130968638_6_at1 selects 2130968645. Five of this short array's six entries
         * also appear in styleable_2130968638_29, but only the first two share an index. For
         * example, 2130968909 is entry 3 of the short array and entry 13 of the long one.
         */
        public static int styleable_2130968638_6_at1 = 1;
        public static int styleable_16843033_4_at3 = 3;
        public static int styleable_2130968638_29_at21 = 21;
        public static int styleable_2130968638_29_at10 = 10;

        public static int styleable_16842804_7_at6 = 6;
        public static int styleable_16842839_127_at28 = 28;
        public static int styleable_16842839_127_at80 = 80;
        public static int styleable_16843173_3_at2 = 2;
        public static int styleable_16842970_17_at1 = 1;
        public static int styleable_16842901_16_at14 = 14;

        public static int styleable_16842839_127_at29 = 29;
        public static int styleable_16842839_127_at81 = 81;
        /**
         * styleable_16842766_6 holds six ids below 2130771968. Five of them, all but 16843232,
         * also appear in styleable_16842754_23, at indexes 1, 2, 4, 5 and 6.
         */
        public static int styleable_16842766_6_at0;
        public static int styleable_16842970_17_at2 = 2;
        public static int styleable_16842901_16_at15 = 15;

        /**
         * styleable_16842804_21_at0 and the twenty indexes after it cover that array's 21 entries.
         * Index 0 gives 16842804, and indexes 1 to 20 give ids in the DrawableIds band.
         */
        public static int styleable_16842804_21_at0;
        public static int styleable_16842839_127_at30 = 30;
        public static int styleable_16842839_127_at82 = 82;
        /**
         * styleable_16843015_4 has at0 through at3. Index 2 gives 2130968696, the value of
         * DrawableIds.res_2130968696.
         */
        public static int styleable_16843015_4_at0;
        public static int styleable_16842766_6_at1 = 1;
        public static int styleable_16842970_17_at3 = 3;

        public static int styleable_16843074_4_at1 = 1;
        public static int styleable_2130968638_29_at26 = 26;
        public static int styleable_2130968638_29_at13 = 13;

        public static int styleable_16842804_21_at1 = 1;
        public static int styleable_16842839_127_at31 = 31;
        public static int styleable_16842839_127_at83 = 83;
        public static int styleable_16843015_4_at1 = 1;
        public static int styleable_16842766_6_at2 = 2;
        public static int styleable_16842970_17_at4 = 4;
        /**
         * styleable_16842927_30_at0 begins the thirty indexes of the longer array named after
         * 16842927, at0 through at29. at29 gives 2130969305, its last and largest entry.
         */
        public static int styleable_16842927_30_at0;

        public static int styleable_2130968638_29_at3 = 3;
        public static int styleable_2130968638_29_at16 = 16;

        public static int styleable_16842804_21_at2 = 2;
        public static int styleable_16842839_127_at32 = 32;
        public static int styleable_16842839_127_at84 = 84;
        public static int styleable_16843015_4_at2 = 2;
        public static int styleable_16842766_6_at3 = 3;
        public static int styleable_16842970_17_at5 = 5;
        public static int styleable_16842927_30_at1 = 1;

        public static int styleable_2130968638_6_at2 = 2;
        public static int styleable_2130968638_29_at22 = 22;

        public static int styleable_16842804_21_at3 = 3;
        public static int styleable_16842839_127_at33 = 33;
        public static int styleable_16842839_127_at85 = 85;
        public static int styleable_16843015_4_at3 = 3;
        public static int styleable_16842766_6_at4 = 4;
        public static int styleable_16842970_17_at6 = 6;
        public static int styleable_16842927_30_at2 = 2;

        public static int styleable_2130968638_29_at4 = 4;
        public static int styleable_2130968638_29_at9 = 9;

        public static int styleable_16842804_21_at4 = 4;
        public static int styleable_16842839_127_at34 = 34;
        public static int styleable_16842839_127_at86 = 86;
        public static int styleable_16842766_6_at5 = 5;
        public static int styleable_16842970_17_at7 = 7;
        public static int styleable_16842927_30_at3 = 3;

        public static int styleable_16842994_8_at2 = 2;
        public static int styleable_16842994_8_at3 = 3;
        /**
         * styleable_16843033_4 holds 16843033, 2130969199, 2130969294 and 2130969295. Its at2 and
         * at3 are declared earlier in the class than this at0.
         */
        public static int styleable_16843033_4_at0;
        public static int styleable_2130968638_6_at3 = 3;

        public static int styleable_16842804_21_at5 = 5;
        public static int styleable_16842839_127_at35 = 35;
        public static int styleable_16842839_127_at87 = 87;
        /**
         * styleable_2130968629_8 has at0 through at7, and all eight entries lie in the DrawableIds
         * band. at7 gives 2130969287, the value of DrawableIds.res_2130969287.
         */
        public static int styleable_2130968629_8_at0;
        public static int styleable_16842970_17_at8 = 8;
        public static int styleable_16842927_30_at4 = 4;

        public static int styleable_16842804_21_at6 = 6;
        public static int styleable_16842839_127_at36 = 36;
        public static int styleable_16842839_127_at88 = 88;
        public static int styleable_2130968629_8_at1 = 1;
        /**
         * styleable_16842754_23 has at0 through at22. Its first thirteen entries lie below
         * 2130771968 and its last ten in the DrawableIds band, so at13 is the first index that
         * gives a DrawableIds value: 2130968594.
         */
        public static int styleable_16842754_23_at0;
        public static int styleable_16842970_17_at9 = 9;
        public static int styleable_16842927_30_at5 = 5;

        public static int styleable_2130968638_6_at4 = 4;

        public static int styleable_16842804_21_at7 = 7;
        public static int styleable_16842839_127_at37 = 37;
        public static int styleable_16842839_127_at89 = 89;
        public static int styleable_2130968629_8_at2 = 2;
        public static int styleable_16842754_23_at1 = 1;
        public static int styleable_16842970_17_at10 = 10;
        public static int styleable_16842927_30_at6 = 6;

        /**
         * styleable_16843071_1 has one entry, 16843071, so at0 is its only index.
         */
        public static int styleable_16843071_1_at0;
        public static int styleable_2130968638_6_at5 = 5;
        public static int styleable_16842994_8_at6 = 6;

        public static int styleable_2130968638_29_at1 = 1;
        public static int styleable_16842804_21_at8 = 8;
        public static int styleable_16842839_127_at38 = 38;
        public static int styleable_16842839_127_at90 = 90;
        public static int styleable_2130968629_8_at3 = 3;
        public static int styleable_16842754_23_at2 = 2;
        public static int styleable_16842970_17_at11 = 11;
        public static int styleable_16842927_30_at7 = 7;

        public static int styleable_2130968638_29_at2 = 2;
        public static int styleable_2130968638_29_at27 = 27;
        /**
         * styleable_2130968638_6_at0 and styleable_2130968864_2_at0 are both 0. They give the
         * first entries of their arrays: 2130968638 and 2130968864.
         */
        public static int styleable_2130968638_6_at0;
        public static int styleable_2130968864_2_at0;
        public static int styleable_16843033_4_at1 = 1;
        public static int styleable_2130968638_29_at23 = 23;
        public static int styleable_16842804_21_at9 = 9;
        public static int styleable_16842839_127_at39 = 39;
        public static int styleable_16842839_127_at91 = 91;
        public static int styleable_2130968629_8_at4 = 4;
        public static int styleable_16842754_23_at3 = 3;
        public static int styleable_16842970_17_at12 = 12;
        public static int styleable_16842927_30_at8 = 8;
        public static int styleable_16842804_21_at10 = 10;
        public static int styleable_16842839_127_at40 = 40;
        public static int styleable_16842839_127_at92 = 92;
        public static int styleable_2130968629_8_at5 = 5;
        public static int styleable_16842754_23_at4 = 4;
        public static int styleable_16842970_17_at13 = 13;
        public static int styleable_16842927_30_at9 = 9;

        /**
         * styleable_2130968638_29_at0 gives 2130968638, and at28, declared next, gives the last
         * entry, 2130969306.
         */
        public static int styleable_2130968638_29_at0;
        public static int styleable_2130968638_29_at28 = 28;
        public static int styleable_16842994_8_at7 = 7;
        public static int styleable_16842804_21_at11 = 11;
        public static int styleable_16842839_127_at41 = 41;
        public static int styleable_16842839_127_at93 = 93;
        public static int styleable_2130968629_8_at6 = 6;
        public static int styleable_16842754_23_at5 = 5;
        public static int styleable_16842970_17_at14 = 14;
        public static int styleable_16842927_30_at10 = 10;
        public static int styleable_2130968638_29_at14 = 14;
        public static int styleable_2130968638_29_at18 = 18;
        public static int styleable_16842804_21_at12 = 12;
        public static int styleable_16842839_127_at42 = 42;
        public static int styleable_16842839_127_at94 = 94;
        public static int styleable_2130968629_8_at7 = 7;
        public static int styleable_16842754_23_at6 = 6;
        public static int styleable_16842970_17_at15 = 15;
        public static int styleable_16842927_30_at11 = 11;
        public static int styleable_16842804_21_at13 = 13;
        public static int styleable_16842839_127_at43 = 43;
        public static int styleable_16842839_127_at95 = 95;
        public static int styleable_16842754_23_at7 = 7;
        public static int styleable_16842970_17_at16 = 16;
        public static int styleable_16842927_30_at12 = 12;
        public static int styleable_16842804_21_at14 = 14;
        public static int styleable_16842839_127_at44 = 44;
        public static int styleable_16842839_127_at96 = 96;
        /**
         * This is the last index field in the class: styleable_2130968893_7_at0, which gives
         * 2130968893. The array fields follow.
         */
        public static int styleable_2130968893_7_at0;
        public static int styleable_16842754_23_at8 = 8;
        public static int styleable_16842927_30_at13 = 13;

        /**
         * Every array below lists its ids in strictly increasing order, so the id in each name is
         * also that array's smallest entry. Each entry lies either below 2130771968 or in the
         * DrawableIds band. Inserting or removing an entry shifts every later index, so that
         * array's index fields and the length in its name would no longer match. The arrays are
         * not final and their elements are writable, so a write is seen by every reader. This one
         * holds 29 ids, all in the DrawableIds band.
         */
        public static int[] styleable_2130968638_29 = new int[]{2130968638
                , 2130968645
                , 2130968646
                , 2130968776
                , 2130968777
                , 2130968778
                , 2130968779
                , 2130968780
                , 2130968781
                , 2130968807
                , 2130968816
                , 2130968817
                , 2130968844
                , 2130968909
                , 2130968915
                , 2130968921
                , 2130968922
                , 2130968924
                , 2130968935
                , 2130968948
                , 2130969072
                , 2130969106
                , 2130969127
                , 2130969131
                , 2130969132
                , 2130969220
                , 2130969223
                , 2130969296
                , 2130969306
        };

        /**
         * One-entry array whose only entry, 16842931, is also index 0 of styleable_16842931_4.
         */
        public static int[] styleable_16842931_1 = new int[]{
                16842931,
        };

        /**
         * One-entry array whose only valid index is styleable_16843071_1_at0.
         */
        public static int[] styleable_16843071_1 = new int[]{
                16843071,
        };

        /**
         * Six entries, reached by styleable_2130968638_6_at0 through at5. 2130968744 at index 2 is
         * the only one not also in styleable_2130968638_29, and it is the value of
         * DrawableIds.res_2130968744.
         */
        public static int[] styleable_2130968638_6 = new int[]{
                2130968638
                , 2130968645
                , 2130968744
                , 2130968909
                , 2130969223
                , 2130969306
        };

        /**
         * Two entries, reached by styleable_2130968864_2_at0 and at1. Both are values declared in
         * DrawableIds.
         */
        public static int[] styleable_2130968864_2 = new int[]{
                2130968864
                , 2130968936
        };

        /**
         * Eight entries. The first, 16842994, is also entry 1 of styleable_16842960_3. The other
         * seven are in the DrawableIds band, and indexes 1 and 2 hold the consecutive values
         * 2130968691 and 2130968692.
         */
        public static int[] styleable_16842994_8 = new int[]{
                16842994
                , 2130968691
                , 2130968692
                , 2130969061
                , 2130969062
                , 2130969103
                , 2130969184
                , 2130969187
        };

        /**
         * Four entries: one below 2130771968 and three values declared in DrawableIds. The last
         * two, 2130969294 and 2130969295, are consecutive at indexes 2 and 3.
         */
        public static int[] styleable_16843033_4 = new int[]{
                16843033
                , 2130969199
                , 2130969294
                , 2130969295
        };

        /**
         * Four entries. 2130969291, 2130969292 and 2130969293 are consecutive at indexes 1 to 3,
         * and each is also declared in DrawableIds.
         */
        public static int[] styleable_16843074_4 = new int[]{
                16843074
                , 2130969291
                , 2130969292
                , 2130969293
        };

        /**
         * Seven entries, all below 2130771968. Entries 1 to 4 are the consecutive numbers 16843117
         * to 16843120, and entries 5 and 6 are 16843666 and 16843667.
         */
        public static int[] styleable_16842804_7 = new int[]{
                16842804
                , 16843117
                , 16843118
                , 16843119
                , 16843120
                , 16843666
                , 16843667
        };

        /**
         * Twenty-one entries. Indexes 1 to 5 hold the consecutive values 2130968632 to 2130968636,
         * indexes 6 to 9 hold 2130968828 to 2130968831, and indexes 10 to 13 hold 2130968833 to
         * 2130968836.
         */
        public static int[] styleable_16842804_21 = new int[]{
                16842804
                , 2130968632
                , 2130968633
                , 2130968634
                , 2130968635
                , 2130968636
                , 2130968828
                , 2130968829
                , 2130968830
                , 2130968831
                , 2130968833
                , 2130968834
                , 2130968835
                , 2130968836
                , 2130968887
                , 2130968892
                , 2130968901
                , 2130968967
                , 2130969055
                , 2130969255
                , 2130969283
        };

        /**
         * The longest array, with 127 entries matching index fields at0 to at126. The first two
         * entries lie below 2130771968, and the other 125 lie in the DrawableIds band, from
         * 2130968581 at index 2 to 2130969349 at index 126. Field names do not show which id an
         * index selects, so counting positions is the way to link, say,
         * styleable_16842839_127_at97 with 2130969169.
         */
        public static int[] styleable_16842839_127 = new int[]{
                16842839
                , 16842926
                , 2130968581
                , 2130968582
                , 2130968583
                , 2130968584
                , 2130968585
                , 2130968586
                , 2130968587
                , 2130968588
                , 2130968589
                , 2130968590
                , 2130968591
                , 2130968592
                , 2130968593
                , 2130968595
                , 2130968596
                , 2130968597
                , 2130968598
                , 2130968599
                , 2130968600
                , 2130968601
                , 2130968602
                , 2130968603
                , 2130968604
                , 2130968605
                , 2130968606
                , 2130968607
                , 2130968608
                , 2130968609
                , 2130968610
                , 2130968611
                , 2130968612
                , 2130968613
                , 2130968617
                , 2130968618
                , 2130968619
                , 2130968620
                , 2130968621
                , 2130968631
                , 2130968666
                , 2130968684
                , 2130968685
                , 2130968686
                , 2130968687
                , 2130968688
                , 2130968693
                , 2130968694
                , 2130968709
                , 2130968716
                , 2130968750
                , 2130968751
                , 2130968752
                , 2130968753
                , 2130968754
                , 2130968755
                , 2130968756
                , 2130968763
                , 2130968764
                , 2130968770
                , 2130968788
                , 2130968813
                , 2130968814
                , 2130968815
                , 2130968822
                , 2130968824
                , 2130968838
                , 2130968839
                , 2130968841
                , 2130968842
                , 2130968843
                , 2130968921
                , 2130968933
                , 2130969057
                , 2130969058
                , 2130969059
                , 2130969060
                , 2130969063
                , 2130969064
                , 2130969065
                , 2130969066
                , 2130969067
                , 2130969068
                , 2130969069
                , 2130969070
                , 2130969071
                , 2130969116
                , 2130969117
                , 2130969118
                , 2130969126
                , 2130969128
                , 2130969136
                , 2130969138
                , 2130969139
                , 2130969140
                , 2130969167
                , 2130969168
                , 2130969169
                , 2130969170
                , 2130969195
                , 2130969196
                , 2130969227
                , 2130969266
                , 2130969268
                , 2130969269
                , 2130969270
                , 2130969272
                , 2130969273
                , 2130969274
                , 2130969275
                , 2130969279
                , 2130969280
                , 2130969308
                , 2130969309
                , 2130969310
                , 2130969311
                , 2130969319
                , 2130969340
                , 2130969341
                , 2130969342
                , 2130969343
                , 2130969344
                , 2130969345
                , 2130969346
                , 2130969347
                , 2130969348
                , 2130969349

        };

        /**
         * One entry, 2130968624, reached by styleable_2130968624_1_at0.
         */
        public static int[] styleable_2130968624_1 = new int[]{
                2130968624
        };

        /**
         * Three entries, reached by at0 through at2. The last, 2130968625, is the value
         * DrawableIds gives to its field named previous.
         */
        public static int[] styleable_16843173_3 = new int[]{
                16843173
                , 16843551
                , 2130968625
        };

        /**
         * Four entries. 2130968689 at index 1 lies in the DrawableIds band, and 2130968696 and
         * 2130968697 follow at indexes 2 and 3, both also declared in DrawableIds.
         */
        public static int[] styleable_16843015_4 = new int[]{
                16843015
                , 2130968689
                , 2130968696
                , 2130968697
        };

        /**
         * Eight entries, all in the DrawableIds band. 2130968629 and 2130968630 are consecutive at
         * indexes 0 and 1, and at4 selects 2130968832.
         */
        public static int[] styleable_2130968629_8 = new int[]{
                2130968629
                , 2130968630
                , 2130968652
                , 2130968749
                , 2130968832
                , 2130968905
                , 2130969194
                , 2130969287
        };

        /**
         * Seven consecutive entries. styleable_2130968893_7_at6 selects the largest, 2130968899.
         */
        public static int[] styleable_2130968893_7 = new int[]{
                2130968893
                , 2130968894
                , 2130968895
                , 2130968896
                , 2130968897
                , 2130968898
                , 2130968899
        };

        /**
         * Ten entries. Indexes 6 to 8 hold the consecutive values 2130968900 to 2130968902, and
         * at9 selects the largest, 2130969316.
         */
        public static int[] styleable_16844082_10 = new int[]{
                16844082
                , 16844083
                , 16844095
                , 16844143
                , 16844144
                , 2130968891
                , 2130968900
                , 2130968901
                , 2130968902
                , 2130969316
        };

        /**
         * Nine entries; entries 2 to 4 are the consecutive numbers 16843046 to 16843048. Each of
         * entries 5 to 8 (2130968817, 2130968823, 2130969100, 2130969181) is also declared in
         * DrawableIds.
         */
        public static int[] styleable_16842927_9 = new int[]{
                16842927
                , 16842948
                , 16843046
                , 16843047
                , 16843048
                , 2130968817
                , 2130968823
                , 2130969100
                , 2130969181
        };

        /**
         * Four entries, all below 2130771968. 16842996 and 16842997 are consecutive at indexes 1
         * and 2.
         */
        public static int[] styleable_16842931_4 = new int[]{
                16842931
                , 16842996
                , 16842997
                , 16843137
        };

        /**
         * Two consecutive entries, 16843436 and 16843437, reached by styleable_16843436_2_at0 and
         * at1.
         */
        public static int[] styleable_16843436_2 = new int[]{
                16843436
                , 16843437
        };

        /**
         * Six entries. Indexes 3 to 5 hold the consecutive values 16843230 to 16843232.
         */
        public static int[] styleable_16842766_6 = new int[]{
                16842766
                , 16842960
                , 16843156
                , 16843230
                , 16843231
                , 16843232
        };

        /**
         * Twenty-three entries. Indexes 7 to 11 hold the consecutive values 16843233 to 16843237,
         * and at22 selects the largest, 2130969312.
         */
        public static int[] styleable_16842754_23 = new int[]{
                16842754
                , 16842766
                , 16842960
                , 16843014
                , 16843156
                , 16843230
                , 16843231
                , 16843233
                , 16843234
                , 16843235
                , 16843236
                , 16843237
                , 16843375
                , 2130968594
                , 2130968614
                , 2130968616
                , 2130968626
                , 2130968775
                , 2130968930
                , 2130968931
                , 2130969110
                , 2130969177
                , 2130969312
        };

        /**
         * Nine entries. The last two, 2130969129 and 2130969218, lie in the DrawableIds band at
         * indexes 7 and 8.
         */
        public static int[] styleable_16842926_9 = new int[]{
                16842926
                , 16843052
                , 16843053
                , 16843054
                , 16843055
                , 16843056
                , 16843057
                , 2130969129
                , 2130969218
        };

        /**
         * Three entries. Index 2 holds 2130969111, the only one in the DrawableIds band.
         */
        public static int[] styleable_16843126_3 = new int[]{
                16843126
                , 16843465
                , 2130969111
        };

        /**
         * One entry, 2130969207, reached by styleable_2130969207_1_at0.
         */
        public static int[] styleable_2130969207_1 = new int[]{
                2130969207
        };

        /**
         * Declared with a bare array initializer instead of new int[]{...}; in a field
         * declaration, both forms create the same two-element int array.
         */
        public static int[] styleable_2130969112_2 = {
                2130969112
                , 2130969115
        };

        /**
         * Seventeen entries. Indexes 10 and 11 hold 2130969133 and 2130969134, indexes 12 and 13
         * hold 2130969165 and 2130969166, and at16 selects 2130969320, the value of
         * DrawableIds.res_2130969320.
         */
        public static int[] styleable_16842970_17 = new int[]{
                16842970
                , 16843039
                , 16843296
                , 16843364
                , 2130968737
                , 2130968771
                , 2130968812
                , 2130968906
                , 2130968932
                , 2130968968
                , 2130969133
                , 2130969134
                , 2130969165
                , 2130969166
                , 2130969219
                , 2130969224
                , 2130969320
        };

        /**
         * Five entries. 2130969127 at index 4 is the only one in the DrawableIds band and is the
         * value of DrawableIds.res_2130969127.
         */
        public static int[] styleable_16842930_5 = new int[]{
                16842930
                , 16843126
                , 16843131
                , 16843362
                , 2130969127
        };

        /**
         * Fourteen entries. Indexes 8 to 10 hold 2130969288 to 2130969290, and indexes 11 to 13
         * hold 2130969313 to 2130969315.
         */
        public static int[] styleable_16843044_14 = new int[]{
                16843044
                , 16843045
                , 16843074
                , 2130969183
                , 2130969198
                , 2130969225
                , 2130969226
                , 2130969228
                , 2130969288
                , 2130969289
                , 2130969290
                , 2130969313
                , 2130969314
                , 2130969315
        };

        /**
         * Sixteen entries, of which the first twelve lie below 2130771968. Indexes 0 to 3 are the
         * consecutive numbers 16842901 to 16842904, and indexes 6 to 9 are 16843105 to 16843108.
         */
        public static int[] styleable_16842901_16 = new int[]{
                16842901
                , 16842902
                , 16842903
                , 16842904
                , 16842906
                , 16842907
                , 16843105
                , 16843106
                , 16843107
                , 16843108
                , 16843692
                , 16844165
                , 2130968892
                , 2130968901
                , 2130969255
                , 2130969283
        };

        /**
         * Thirty entries. Indexes 5 to 10 hold the consecutive values 2130968776 to 2130968781,
         * and indexes 22 to 29 hold 2130969298 to 2130969305.
         */
        public static int[] styleable_16842927_30 = new int[]{
                16842927
                , 16843072
                , 2130968690
                , 2130968745
                , 2130968746
                , 2130968776
                , 2130968777
                , 2130968778
                , 2130968779
                , 2130968780
                , 2130968781
                , 2130969072
                , 2130969073
                , 2130969095
                , 2130969101
                , 2130969104
                , 2130969105
                , 2130969127
                , 2130969220
                , 2130969221
                , 2130969222
                , 2130969296
                , 2130969298
                , 2130969299
                , 2130969300
                , 2130969301
                , 2130969302
                , 2130969303
                , 2130969304
                , 2130969305
        };

        /**
         * Five entries. 2130969113 and 2130969114 are consecutive at indexes 2 and 3.
         */
        public static int[] styleable_16842752_5 = new int[]{
                16842752
                , 16842970
                , 2130969113
                , 2130969114
                , 2130969285
        };

        /**
         * Three entries, reached by styleable_16842964_3_at0 through at2. The last two are
         * consecutive.
         */
        public static int[] styleable_16842964_3 = new int[]{
                16842964
                , 2130968647
                , 2130968648
        };

        /**
         * Three entries; 16842994 and 16842995 are consecutive at indexes 1 and 2.
         */
        public static int[] styleable_16842960_3 = new int[]{
                16842960
                , 16842994
                , 16842995
        };

        /**
         * Every array and index field is static and is set up when StyleableIds is initialized. In
         * Java, that happens on the first read of any of its static fields, because none of them
         * is a compile-time constant.
         */
        private StyleableIds() {
        }
    }
}
