/*
 * Most constants here have no access modifier, so only classes in this package can read them,
 * while those marked public can also be read from other packages. The final ones are compile-time
 * constants, so javac copies their values into each class that uses them; a changed value reaches
 * a caller only after that caller is recompiled too.
 */
package com.ibm.ims.drda.t4;

/**
 * This class provides constants for IMS Connect DRDA code points. 
 */
public class CodePoint
{
	   /** Security tokens. **/
    static final int SNAADDR                        = 0x11E9;
    /**
     * RDBINTTKN and IPADDR join SNAADDR in the security-token group. Like most entries here, each
     * is a two-byte value, so it lies between 0x0000 and 0xFFFF.
     */
    static final int RDBINTTKN                      = 0x2103;
    static final int IPADDR                         = 0x11E8;

    /**
     * INTRDBRQS at 0x2003 falls between BGNBND (0x2002) and BNDSQLSTT (0x2004) in the 0x20xx run
     * declared further down. A new entry in that range has to be checked against both places.
     */
    static final int INTRDBRQS                      = 0x2003;

    static final int INTTKNRM                       = 0x2210;

	static final int PKGRPLVRS                      = 0x212D;

    static final int BNDCHKEXS                      = 0x211B;

    /**
     * In the option groups that follow, the values sit in the 0x24xx range while the entry they
     * follow sits in the 0x21xx range. For example, BNDEXSRQR (0x241C) and BNDEXSOPT (0x241D)
     * follow BNDCHKEXS (0x211B).
     */
    static final int BNDEXSOPT                      = 0x241D;
    static final int BNDEXSRQR                      = 0x241C;
    static final int BNDCRTCTL                      = 0x211D;
    static final int BNDCHKONL                      = 0x2421;
    static final int BNDNERALW                      = 0x2422;
    static final int BNDEERALW                      = 0x2423;

    static final int BNDEXPOPT                      = 0x2130;
    /**
     * EXPALL (0x243B) is declared before EXPNON (0x243A), so declaration order inside a group does
     * not follow numeric order.
     */
    static final int EXPALL                         = 0x243B;
    static final int EXPNON                         = 0x243A;
    static final int EXPREOPT                       = 0x2459;


    static final int DECPRC                         = 0x2106;

    static final int DFTRDBCOL                      = 0x2128;

    static final int DGRIOPRL                       = 0x212F;

    static final int PKGATHOPT                      = 0x211E;
    static final int PKGATHKP                       = 0x2425;
    static final int PKGATHRVK                      = 0x2424;
    static final int PKGATHRUL                      = 0x213F;

    static final int PKGDFTCC                       = 0x119A;
    static final int CSTSYSDFT                      = 0x2432;
    static final int CSTBITS                        = 0x2433;
    static final int CSTSBCS                        = 0x2434;
    static final int CSTMBCS                        = 0x2435;

    static final int PKGISOLVL                      = 0x2124;
    /**
     * The five isolation values fill the run 0x2441 to 0x2445 but are not declared in numeric
     * order. A new value has to be checked against the whole group, not just the last line.
     */
    static final int ISOLVLRR                       = 0x2444;
    static final int ISOLVLALL                      = 0x2443;
    static final int ISOLVLCS                       = 0x2442;
    static final int ISOLVLCHG                      = 0x2441;
    static final int ISOLVLNC                       = 0x2445;

    static final int PKGRPLOPT                      = 0x211C;
    static final int PKGRLPALW                      = 0x241F;
    static final int PKGRPLNA                       = 0x2420;

    static final int PKGOWNID                       = 0x2131;

    static final int FRCFIXROW                      = 0x2410;

    static final int RDBRLSOPT                      = 0x2129;
    static final int RDBRLSCMM                      = 0x2438;
    static final int RDBRLSCNV                      = 0x2439;

    static final int STTDATFMT                      = 0x2122;
    /**
     * The date formats fill 0x2429 to 0x242C, and the time formats from ISOTIMFMT fill 0x242E to
     * 0x2431; each run is consecutive.
     */
    static final int ISODATFMT                      = 0x2429;
    static final int USADATFMT                      = 0x242A;
    static final int EURDATFMT                      = 0x242B;
    static final int JISDATFMT                      = 0x242C;

    static final int STTDECDEL                      = 0x2121;
    static final int DECDELPRD                      = 0x243C;
    static final int DECDELCMA                      = 0x243D;

    static final int DFTPKG                         = 0x241E;

    static final int STTSTRDEL                      = 0x2120;
    static final int STRDELAP                       = 0x2426;
    static final int STRDELDQ                       = 0x2427;
    
    static final int STTTIMFMT                      = 0x2123;
    static final int ISOTIMFMT                      = 0x242E;
    static final int USATIMFMT                      = 0x242F;
    static final int EURTIMFMT                      = 0x2430;
    static final int JISTIMFMT                      = 0x2431;

	static final int TITLE                          = 0x0045;
    static final int BNDOPT                         = 0x2405;
	static final int BNDOPTNM                       = 0x2144;
	static final int BNDOPTVL                       = 0x2145;
    static final int SQLSTTNBR                      = 0x2117;
    static final int BNDSTTASM                      = 0x2126;
    static final int STTSCCCLS                      = 0x2436;
    static final int STTASMEUI                      = 0x2437;
    static final int MAXSCTNBR                      = 0x2127;
    static final int PKGNAM                         = 0x210A;
    static final int PKGID                          = 0x2109;
    static final int RDBCOLID                       = 0x2108;
    /**
     * ENVVARS at 0xC204 lies outside the 0x1xxx and 0x2xxx ranges of its neighbours, in the same
     * 0xCxxx area as the IMS code points at the end of the class.
     */
    static final int ENVVARS                        = 0xC204;
        
	static final int PKGSNLST					    = 0x2139;
	static final int OUTEXP					        = 0x2111;
    static final int PRCNAM                         = 0x2138;
    static final int MAXRSLCNT                      = 0x2140;
    /**
     * 0xFFFF, decimal 65535, is the largest value two unsigned bytes can hold. It is paired with
     * MAXRSLCNT by name only, and it is a value rather than another code point in the 0x21xx
     * series.
     */
    static final int MAXRSLCNT_NOLIMIT              = 0xFFFF;
    static final int RSLSETFLG                      = 0x2142;
    /**
     * Each of the four RETURN flags is a single distinct bit (0x80, 0x40, 0x20, 0x10). They can
     * therefore be combined with OR and tested with AND: 0x80 | 0x20 gives 0xA0, and 0xA0 & 0x40
     * is zero.
     */
    static final int RSLSETFLG_RETURN_NAMES         = 0x80;
    static final int RSLSETFLG_RETURN_LABELS        = 0x40;
    static final int RSLSETFLG_RETURN_COMMENTS      = 0x20;
    static final int RSLSETFLG_RETURN_DSCONLY       = 0x10;
    /**
     * The three SQLDA choices use only bits 0x04 and 0x08, which the RETURN bits do not touch, so
     * one of them can be ORed in: 0x80 | 0x04 = 0x84. STANDARD is zero, so it is what remains when
     * neither bit is set, and an AND test cannot detect it.
     */
    static final int RSLSETFLG_STANDARD_SQLDA       = 0x00;
    static final int RSLSETFLG_EXTENDED_SQLDA       = 0x04;
    static final int RSLSETFLG_LIGHT_SQLDA          = 0x08;


    
	/**
	 * The casts are required because 0xF0 and 0xF1 (240 and 241) exceed the byte maximum of 127.
	 * Stored in a byte they become -16 and -15, so they match a raw byte from an array directly.
	 * An int from InputStream.read, which is 0 to 255, must first be narrowed with (byte) before
	 * it can match.
	 */
	static final byte FALSE                   = (byte)0xF0; // hex f0
    static final byte TRUE                    = (byte)0xF1; // hex f1
	
	/**
	 * ZEROIND and NULLDATA are ints, not bytes. A raw byte 0xFF widens to -1, so it never equals
	 * NULLDATA (255) unless it is masked with & 0xFF first; 0x00 compares equal either way.
	 */
	static final int ZEROIND 					= 0x00;
    static final int NULLDATA                   = 0xFF; //hex FF null data
    
    
    /**
     * Replies from target
     **/
    static final int SECCHKCD_00                 = 0;   // actually 00X
    /**
     * Each SECCHKCD constant is written in decimal while its name carries the hex form, for
     * example SECCHKCD_0A = 10, SECCHKCD_10 = 16 and SECCHKCD_19 = 25. The values 12, 13 and 17
     * have no constant in this run.
     */
    static final int SECCHKCD_01                 = 1;   // successful
    static final int SECCHKCD_02                 = 2;   // security mechanism
    static final int SECCHKCD_03                 = 3;   // group id is invalid
    static final int SECCHKCD_04                 = 4;   // user id is invalid
    static final int SECCHKCD_05                 = 5;   // user id and group id not valid
    static final int SECCHKCD_06                 = 6;   // password is invalid
    static final int SECCHKCD_07                 = 7;   // password and user id not valid
    static final int SECCHKCD_08                 = 8;   // password and group id not valid
    static final int SECCHKCD_09                 = 9;   // old password is invalid
    static final int SECCHKCD_0A                 = 10;  // user id or password invalid
    static final int SECCHKCD_0B                 = 11;  // substitute old password invalid
    static final int SECCHKCD_0E                 = 14;  // security token is invalid
    static final int SECCHKCD_0F                 = 15;  // security token is missing
    static final int SECCHKCD_10                 = 16;  // new password not accepted
    static final int SECCHKCD_12                 = 18;  // new password is invalid
    static final int SECCHKCD_13                 = 19;  // invalid combination to sec
    static final int SECCHKCD_14                 = 20;  // no existing userid
    static final int SECCHKCD_15                 = 21;  // bad userid from userexit
    static final int SECCHKCD_16                 = 22;  // bad password from userexit
    static final int SECCHKCD_17                 = 23;  // new pwd bad from userexit
    static final int SECCHKCD_18                 = 24;  // new pwd invalid by userexit
    static final int SECCHKCD_19                 = 25;  // combination invalid by userexit
	
    /**
     * In the TYPSQLDA values the low bit alone separates the pairs. Every OUTPUT value (0, 2, 4)
     * is even and every INPUT value (1, 3, 5) is odd, and value >> 1 gives 0, 1 or 2 for STD,
     * LIGHT and X.
     */
    static final int TYPSQLDA_STD_OUTPUT = 0;
    static final int TYPSQLDA_STD_INPUT = 1;
    static final int TYPSQLDA_LIGHT_OUTPUT = 2;
    static final int TYPSQLDA_LIGHT_INPUT = 3;
    static final int TYPSQLDA_X_OUTPUT = 4;
    static final int TYPSQLDA_X_INPUT = 5;
    /**
     * QRYCLSIMP_SERVER_CHOICE, QRYCLSRLS_NO, QRYBLKFCT_NONE and QRYBLKEXA all share the value 0. A
     * zero on its own therefore does not tell which of these names produced it.
     */
    static final int QRYCLSIMP_SERVER_CHOICE = 0;
    static final int QRYCLSIMP_YES = 1;
    static final int QRYCLSIMP_NO = 2;
    static final int QRYCLSRLS_NO = 0;
    static final int QRYCLSRLS_YES = 1;
    static final int QRYBLKFCT_NONE = 0;
    static final int QRYBLKEXA = 0x00;
    static final int QRYBLKFLX = 0x01;

    
    /**
     * MONITOR_ETIME needs a long: 1L << 31 is 2147483648 (0x80000000). The int expression 1 << 31
     * would give -2147483648, because bit 31 is the int sign bit.
     */
    static final long MONITOR_DEFAULT = 0L;
    static final long MONITOR_ETIME = 1L << 31; 
    /**
     * SYNCCTL and ATMIND are public, unlike most of the entries around them, so classes outside
     * this package can use them.
     */
    public static final int SYNCCTL = 0x1055;  
    public static final int ATMIND = 0x2159;  
    static final int SYNCRSY = 0x1069;
    static final int ACCSEC =   0x106D;
    static final int EXCSAT  =    0x1041;
    static final int ETIME =    0x1901;
    
	
    static final int SECCHK =   0x106E;
    static final int SYNCLOG =   0x106F;
    
    static final int ACCRDB  =    0x2001;
    static final int BGNBND  =    0x2002;
    static final int BNDSQLSTT  =    0x2004;
    static final int CLSQRY  =    0x2005;
    static final int CNTQRY  =    0x2006;
    static final int DIAGLVL  =   0x2160;  
    static final int RDBCOLIDANY  =    0x2169;
    static final int DRPPKG  =    0x2007;
    static final int PKGIDANY  =    0x216A;
    static final int VRSNAMANY  =    0x216B;
    static final int DSCSQLSTT  =    0x2008;
    static final int ENDBND  =   0x2009;
    static final int EXCSQLIMM  =    0x200A;
    static final int EXCSQLSTT  =    0x200B;
    static final int EXCSQLSET  =    0x2014;
    static final int OPNQRY  =    0x200C;
    static final int OUTOVROPT  =   0x2147;
    /**
     * OUTOVRNON, at 0x03, is far below the 0x2xxx values on either side of it.
     */
    static final int OUTOVRNON  =   0x03;
    static final int OUTOVR  =   0x2415;
    
    static final int PRPSQLSTT  =    0x200D;
    static final int RDBCMM  =    0x200E;
    static final int RDBRLLBCK  =    0x200F;
    static final int REBIND  =    0x2010;
    static final int DSCRDBTBL  =    0x2012;
    static final int SQLDTA  =    0x2412;
    /**
     * SQLDTARD, and QRYDSC and QRYDTA below, are public, so classes outside this package can
     * compare against them.
     */
    public static final int SQLDTARD                  = 0x2413;
    static final int SQLSTT  =    0x2414;
    static final int SQLSTTVRB  =    0x2419;
    public static final int QRYDSC  =    0x241a;  
    public static final int QRYDTA  =    0x241b;
    
    static final int SQLATTR  =  0x2450;      
    
    static final int ACCSECRD  =  0x14ac;
    static final int ARMCORR  =  0x2161;
    static final int AGENT  =  0x1403;
    /**
     * CODPNT is written in decimal (12, that is 0x0C), unlike the hexadecimal entries beside it.
     */
    static final int CODPNT  =  12;
    static final int CCSIDDBC  =  0x119d;
    static final int CCSIDMBC  =  0x119e;
    static final int CCSIDXML =   0x1913;
    static final int CCSIDMGR =   0x14CC;
    static final int CCSIDSBC  =  0x119c;
    static final int CMNAPPC =    0x1444;
    static final int CMNSYNCPT =  0x147C;
    static final int CMNTCPIP =   0x1474;
    static final int CRRTKN =   0x2135;
    static final int DICTIONARY =  0x1458;
    static final int DEPERRCD  =   0x119b;
    static final int DUPQRYOK  =  0x210B;
    
    static final int DSCERRCD =   0x2101;
    static final int EXCSATRD =   0x1443;
    static final int EXTNAM    =  0x115e;
    static final int FIXROWPRC  =  0x2418;
    static final int LMTBLKPRC  =  0x2417;
    static final int MAXBLKEXT  =  0x2141;
    static final int MGRLVLLS  =   0x1404;
    static final int MGRLVLN  =  0x1473;
    static final int MONITOR  =  0x1900;  // EXCSAT parameter monitor event mask of interest
    static final int MONITORRD  =  0x1c00;
    static final int NBRROW  =  0x213a;
    
    static final int PASSWORD =  0x11A1;
    static final int NEWPASSWORD =  0x11de;
    static final int PKGDFTCST =  0x2125;
    static final int PKGNAMCT  =  0x2112;
    static final int PRCCNVCD  =   0x113f;
    static final int PRDID =  0x112e;
    static final int PRDDTA =  0x2104;
    static final int QRYATTSCR = 0x2149;
    static final int QRYATTSET =  0x214A;
    static final int QRYATTSNS =  0x2157;
    static final int QRYATTUPD =  0x2150;
    
    static final int QRYCLSIMP  =0x215D;
    static final int QRYCLSRLS  =0x215E;
    
    static final int QRYBLKFCT  =  0x215F;
    static final int QRYBLKTYP =  0x2133;
    static final int QRYSCRORN =  0x2152;
    /**
     * The QRYSCR values form the set 1 to 9 with no repeats, but the first one declared,
     * QRYSCRNXT, is 5. A new value must avoid all nine.
     */
    static final int QRYSCRNXT =  5;
    static final int QRYSCRREL =  1;
    static final int QRYSCRABS =  2;
    static final int QRYSCRAFT =  3;
    static final int QRYSCRBEF =  4;
    static final int QRYSCRPRI =  6;
    static final int QRYSCRFST =  7;
    static final int QRYSCRLST =  8;
    static final int QRYSCRCUR =  9;
    
    static final int QRYINSID =  0x215B;
    /**
     * QRYUNK, QRYINS, QRYSNSSTC and QRYSNSDYN take the values 0 to 3, with QRYUNK as the zero.
     */
    static final int QRYINS =  1;
    static final int QRYSNSSTC  =  2;
    static final int QRYSNSDYN  =  3;
    static final int QRYUNK  =  0;
    static final int QRYROWNBR =  0x213D;
    static final int QRYBLKRST =  0x2154;
    static final int QRYRTNDTA  =  0x2155;
    
    static final int QRYBLKCTL=  0x2132;            
    static final int QRYBLKSZ  =  0x2114;
    static final int QRYPRCTYP  =  0x2102;
    static final int QRYROWSET  =  0x2156;
    /**
     * QRYRDO, QRYDEL and QRYUPD are 1, 2 and 4, one distinct bit each. Any OR of them, such as 1 |
     * 4 = 5, can be split back into its parts with AND.
     */
    static final int QRYDEL  =  2;
    static final int QRYRDO  =  1;   // read only
    static final int QRYUPD  =  4;
    static final int RDB  =  0x240F;
    static final int RDBACCCL  =  0x210F;
    static final int RDBALWUPD  =  0x211A;
    static final int RDBNAM  =  0x2110;
    static final int RSCNAM  =  0x112d;
    static final int RSCTYP  =  0x111F;
    static final int RSNCOD  =  0x1127;
    static final int RSYNCMGR  =  0x14c1;
    static final int RTNSQLDA  =  0x2116;
    
    static final int RTNSETSTT  =  0x210E;
    static final int TYPSQLDA  =  0x2146;
    
    static final int SECCHKCD  =  0x11A4;
    static final int SECMEC  =  0x11A2;
    static final int SECMGR =  0x1440;
    static final int SECTKN =  0x11DC;
    static final int SQLAM =  0x2407;
    public static final int SQLCARD  =  0x2408;
    public static final int SQLCINRD =  0x240B;
    static final int SQLCSRHLD =  0x211F;
    static final int SQLRSLRD  =  0x240E;
    public static final int SQLDARD   =  0x2411;
    static final int SRVCLSNM =  0x1147;
    static final int SRVDGN  =  0x1153;
    static final int SRVLCNT  =  0x244C;
    static final int SRVLSRV  =  0x244D;
    static final int SRVLST  =  0x244E;
    static final int SRVPRTY   =  0x244F;
    static final int SRVNAM  =  0x116D;
		
    static final int SRVRLSLV  =  0x115A;
    static final int SUPERVISOR =  0x143C;
    static final int SVCERRNO  =  0x11B4;
    static final int SVRCOD   =  0x1149;
    static final int SYNCPTMGR =  0x14C0;
    static final int SYNERRCD  =  0x114a;
    static final int TCPPORTHOST  =  0x1912;  // tcp port host.
    public static final int TYPDEFNAM  =  0x002F;
    public static final int TYPDEFOVR  =  0x0035;
    static final int UOWDSP  =  0x2115; //unit of work disposition
    /**
     * UOWDSP_COMMIT and UOWDSP_ROLLBACK carry the same values, 1 and 2, as CMMTYP_COMMIT and
     * CMMTYP_ROLLBACK further down.
     */
    static final int UOWDSP_COMMIT  =  1;
    static final int UOWDSP_ROLLBACK  =  2;
    static final int USRID  =  0x11A0;
    static final int VRSNAM  =  0x1144;
    static final int PKGNAMCSN  =  0x2113;
    static final int PKGSN  =  0x210C;
    /**
     * 0x100 is 256 in decimal.
     */
    static final int SCLDTALEN  =  0x100;  //maximum length for other than lob data
    /**
     * RLSCONV_NO and RLSCONV_TERM have the same numbers as the bytes FALSE and TRUE above, but
     * they are ints. As with NULLDATA, a byte must be masked with & 0xFF before comparison, giving
     * 240, 241 or 242.
     */
    static final int RLSCONV_NO  =  0xf0;
    static final int RLSCONV_TERM  =  0xf1;
    static final int RLSCONV_REUSE  =  0xf2;
    
    static final int XAMGR              = 0x1c01;
    static final int BNDDPLY  =  0x2016;
    static final int BNDCPY  =  0x2011;
    static final int RDBSRCCOLID  =  0x2168;
    
    
    /**
     * In this block of RM entries only CMDCHKRM, AGNPRMRM, PRCCNVRM, PRMNSPRM, SYNTAXRM, VALNSPRM,
     * OPNQRYRM, ENDQRYRM and RSLSETRM are public. The rest can be read only inside this package.
     */
    static final int DSCINVRM  =  0x220a;
    static final int CMDATHRM  =  0x121c;
    public static final int CMDCHKRM  =  0x1254;
    static final int CMDNSPRM  =  0x1250;
    public static final int AGNPRMRM  =  0x1232;
    static final int BGNBNDRM  =  0x2208;
    static final int ABNUOWRM  =  0x220d;
    static final int ACCRDBRM  =  0x2201;
    static final int CMDCMPRM  =  0x124b;
    static final int MGRLVLRM  =  0x1210;
    static final int MGRDEPRM  =  0x1218;
    static final int ENDUOWRM  =  0x220C;
    static final int OBJNSPRM  =  0x1253;
    public static final int PRCCNVRM  =  0x1245;
    public static final int PRMNSPRM  =  0x1251;
    static final int PKGBNARM  =  0x2206;
    static final int PKGBPARM  =  0x2209;
    static final int QRYNOPRM  =  0x2202;          
    static final int QRYPOPRM  =  0x220f;
    static final int RDBACCRM  =  0x2207;
    static final int RDBCMTOK  =  0x2105;         
    static final int SECCHKRM  =  0x1219;
    static final int RDBAFLRM  =  0x221a;
    static final int RDBATHRM  =  0x2203;
    static final int RDBNACRM  =  0x2204;
    static final int RDBNFNRM  =  0x2211;
    static final int RDBUPDRM  =  0x2218;
    static final int RSCLMTRM  =  0x1233;
    public static final int SYNTAXRM  =  0x124C;
    static final int TRGNSPRM  =  0x125F;
    public static final int VALNSPRM  =  0x1252;
    static final int SQLERRRM  =  0x2213;
    public static final int OPNQRYRM  =  0x2205;
    public static final int ENDQRYRM  =  0x220b;
    static final int DTAMCHRM  =  0x220e;
    
    static final int OPNQFLRM  =  0x2212;
    public static final int RSLSETRM  =  0x2219;
    static final int CMDVLTRM  =  0x221d;
    
    static final int CMMRQSRM  =  0x2225;
    
    static final int CMMTYP  =  0x2143;
    static final int CMMTYP_COMMIT  =  1;
    static final int CMMTYP_ROLLBACK  =  2;
    
    public static final int RLSCONV  =  0x119F;
    public static final int MGRLVLOVR  =  0x1c03;
    static final int RTNEXTDTA  =  0x2148;
    /**
     * RTNEXTROW and RTNEXTALL are the small values 1 and 2, unlike the four-digit hex entries
     * around them. Likewise, FREREFNOT below is 0x0003.
     */
    static final int RTNEXTROW  =  1;
    static final int RTNEXTALL  =  2;
    
    static final int GETNXTCHK  =  0x2015;
    static final int GETNXTLEN  =  0x214e;
    static final int GETNXTREF  =  0x214f;
    
    static final int FREREFOPT  =  0x214d;
    static final int FREREFNOT  =  0x0003;
    static final int REFRST  =  0x2162;  
    static final int ENDDTARM  =  0x2214;
    static final int ENDREF  =  0x2163;
    static final int LSTCHK  =  0x2164;
    static final int DYNDTAFMT  =  0x214B;
    static final int SMLDTASZ  =  0x2136;
    static final int MEDDTASZ  =  0x2137;
    static final int QRYEXTDTASZ  =  0x2134;   //query externalization data size (max).
    public static final int EXTDTA  =  0x146C;
    
    static final int FDODSC  =  0x0010;        
									// FDOCA formatted data object
								//     descriptor
    static final int FDODTA  =  0x147A;	//  formatted data object data
    static final int FDOEXT  =  0x147B;    //   externalized formatted data
    static final int FDOOFF  =  0x147D;
									/* offset to start of FDO in    */
									/* the f4 message                     */
    static final int FDODSCOFF  =  0x2118;         
										/* offset to start of FDOCA     */
									  /*   descriptor in the f4 message     */
	  static final int FDOPRMOFF  =  0x212b;         
									  /*   offset to start of FDOCA       */
									  /*   param section in f4 message    */
    static final int FDOTRPOFF  =  0x212a;         
									  /*   offset to start of FDOCA       */
									  /*   triplet section in f4 message  */

    /* SYNERRCD values */
    static final int SYNERRCD_DSS_LESS_THAN_6                   = 0x01;
    /**
     * Unlike its neighbours, this field is not final, so it is not a compile-time constant. Its
     * value is read at run time rather than inlined, code in this package can assign it, and it
     * cannot appear as a switch case label. The same holds for SYNERRCD_OBJ_LEN_LESS_THAN_4,
     * PRCCNVCD_OBJDSS_SENT_NOT_ALLOWED and the SVRCOD values below.
     */
    static int SYNERRCD_DSS_LENGTH_BYTE_NUMBER_MISMATCH         = 0x02;
    static final int SYNERRCD_CBYTE_NOT_D0                      = 0x03;
    static final int SYNERRCD_FBYTE_NOT_SUPPORTED               = 0x04;
    static int SYNERRCD_OBJ_LEN_LESS_THAN_4                     = 0x07;
    static final int SYNERRCD_OBJ_LEN_NOT_ALLOWED               = 0x0B;
    static final int SYNERRCD_REQ_OBJ_NOT_FOUND                 = 0x0E;
    static final int SYNERRCD_DUP_OBJ_PRESENT                   = 0x12;
    static final int SYNERRCD_INVALID_CORRELATOR                = 0x13;
    /**
     * The SYNERRCD values are not declared in numeric order. SYNERRCD_INCORRECT_EXTENDED_LEN
     * (0x0C) comes after 0x13, so the last line is not the highest value.
     */
    static final int SYNERRCD_INCORRECT_EXTENDED_LEN            = 0x0C;
    static final int SYNERRCD_DSS_CONT_LESS_OR_EQUAL_2          = 0x16;
    static final int SYNERRCD_CHAIN_OFF_SAME_NEXT_CORRELATOR    = 0x18;
    static final int SYNERRCD_CHAIN_OFF_ERROR_CONTINUE          = 0x1a;
    
    static int PRCCNVCD_OBJDSS_SENT_NOT_ALLOWED                 = 0X03;
    /**
     * The SVRCOD values rise from 0 through 4 and 8, then double at each step: 16, 32, 64, 128.
     * Every nonzero value is thus a distinct single bit.
     */
    static int SVRCOD_INFO                                      = 0;
    static int SVRCOD_WARNING                                   = 4;
    static int SVRCOD_ERROR                                     = 8;
    static int SVRCOD_SEVERE                                    = 0x10;
    static int SVRCOD_ACCDMG                                    = 0x20;
    static int SVRCOD_PRMDMG                                    = 0x40;
    static int SVRCOD_SESDMG                                    = 0x80;
    /**
     * KERSECPPL and MGRLVLOVR share the 0x1Cxx range with MONITORRD, XAMGR and the USR entries
     * further down.
     */
    static final int KERSECPPL                                  = 0x1c02;
    public static final int SYNCCRD                             = 0x1248;
    public static final int XARETVAL                            = 0x1904;
    /**
     * The SQLJ_DDM_SYNCTYPE values are unique and cover 1 to 12 except 7, but they are declared
     * out of order, with 9 and 11 first. Only SQLJ_DDM_SYNCTYPE_REQ_LOG (8) is package-private.
     */
    public static final int SQLJ_DDM_SYNCTYPE_NEW_UOW           = 9; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_SYNCTYPE_END_UOW           = 11; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_SYNCTYPE_PREPARE           = 1; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_SYNCTYPE_MIGRATE           = 2; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_SYNCTYPE_COMMITTED         = 3; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_SYNCTYPE_REQ_COMMIT        = 5; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_SYNCTYPE_REQ_FORGET        = 6; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_SYNCTYPE_ROLLBACK          = 4;
    static final int SQLJ_DDM_SYNCTYPE_REQ_LOG                  = 8;

    public static final int SQLJ_DDM_SYNCTYPE_MIGRATED          = 10; //SERVER_ORIGINATED
    public static final int SQLJ_DDM_SYNCTYPE_INDOUBT           = 12;//SERVER
    /**
     * SQLJ_DDM_LLCP equals SQLJ_DDM_SYNCTYPE_ROLLBACK at 4, so the two cannot be told apart by
     * value alone.
     */
    public static final int SQLJ_DDM_LLCP                       = 0x0004;//CLIENT_ORIGINATED
    public static final int SQLJ_DDM_FORGET_CP                  = 0x1186; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_SYNCTYPE_CP                = 0x1187; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_XID_CP                     = 0x1801; //CLIENT_ORIGINATED
    public static final int SQLJ_DDM_XAFLAGS_CP                 = 0x1903; //CLIENT_ORIGINATED
    public static final int RSYNCTYP                            = 0x11ea;
    /**
     * RSYNC_UOW to RSYNC_END take 1 to 3, and the five STATE values after UOWSTATE take 1 to 5.
     * Both sets restart at 1, so a number alone does not say which set it belongs to.
     */
    public static final int RSYNC_UOW                           = 1;
    public static final int RSYNC_FORGET                        = 2;
    public static final int RSYNC_END                           = 3;
    public static final int UOWSTATE                            = 0x11ac;
    public static final int RESET_STATE                         = 0x1;
    public static final int COMMIT_STATE                        = 0x2;
    public static final int UNKNOWN_STATE                       = 0x3;
    public static final int INDOUBT_STATE                       = 0x4;
    public static final int COLD_STATE                          = 0x5;
    public static final int SYNCRRD                             = 0x126d;
    
    /**
     * SQLJ_DDM_TMLOCAL is 0x10000000, bit 28 alone (268435456), which still fits in a positive
     * int. SQLJ_DDM_TMNOFLAGS is zero, so ORing it into a flag word changes nothing.
     */
    public static final int SQLJ_DDM_TMNOFLAGS                  = 0x00000000;
    public static final int SQLJ_DDM_TMLOCAL                    = 0x10000000;

    /**
     * SQLJ_DDM_SYNCLOG_CP has the same value, 0x106F, as SYNCLOG declared earlier, so the two
     * names compare equal.
     */
    static final int SQLJ_DDM_SYNCLOG_CP = 0x106F;
    static final int LOGNAME = 0x1184;
    static final int LOGSTMP = 0x1185;
    static final int CNNTKN = 0x1070;
    static final int TCPHOST = 0x11dd;
    static final int SQLJ_DDM_UOWID_CP = 0x11aa; //CLIENT ORIGINATED
    static final int SQLJ_DDM_XIDSHR_CP = 0x1802;
    static final int SQLJ_DDM_PRPHRCLST_CP = 0x1905;//NOT A CLIENT ORIGINATED
    static final int SQLJ_DDM_XIDCNT_CP = 0x1906;
    /**
     * Security Plugin codepoints
     **/
    static final int CSMRTN = 0xc101;
    /**
     * USRREGNM, USRORGID and USRSECTOK fill 0x1C05 to 0x1C07, while TRUST, at 0x212C, sits in the
     * 0x21xx range instead.
     */
    static final int USRREGNM = 0x1c05;
    static final int TRUST	=		0x212c;
    static final int USRORGID = 0x1c06;
    static final int USRSECTOK = 0x1c07;
    /**
     * PLGINNM through PLGINPPL run consecutively from 0x190C to 0x1911, directly below TCPPORTHOST
     * (0x1912) and CCSIDXML (0x1913).
     */
    static final int PLGINNM = 0x190C;
    static final int PLGINID = 0x190D;
    static final int PLGINLST = 0x190E;
    static final int PLGINCNT = 0x190F;
    static final int PLGINLSE = 0x1910;
    static final int PLGINPPL = 0x1911;
    /**
     * IMS codepoints
     */
    static final int DEALLOCDB = 0xC801;
    static final int RLSE = 0xC802;
    static final int IMSCALL = 0xC803;
    static final int AIBRSNM1 = 0xC901;
    static final int AIBRSNM2 = 0xC902;
    static final int AIBSFUNC = 0xC903;
    static final int AIBOALEN = 0xC904;
    static final int SSACOUNT = 0xC905;
    static final int SSA = 0xC906;
    static final int PCBNAME = 0xC907;
    static final int RECOFF = 0xC908;
    static final int FLDVAL = 0xC909;
    static final int UPDCNT = 0xC90A;
    static final int IOAREA = 0xC90B;
    static final int CALLNAME = 0xC90C;
    /**
     * Every name in the 0xCA block ends in RM. Three of them match an entry in the 0xC8 block with
     * RM appended: DEALLOCDB, RLSE and IMSCALL. DEALLOCFLRM has no such counterpart.
     */
    static final int DEALLOCDBRM = 0xCA01;
    static final int DEALLOCFLRM = 0xCA02;
    static final int RLSERM = 0xCA03;
    static final int IMSCALLRM = 0xCA04;
    static final int INAIB = 0xCC01;
    static final int OUTAIBDBPCB = 0xCC02;
    static final int FLDENTRY = 0xCC03;
    static final int RTRVFLD = 0xCC04;
    static final int DLIFUNC = 0xCC05;
    static final int SSALIST = 0xCC06;
    static final int TSTID = 0xCC07;
    static final int OUTAIBIOPCB = 0xCC08;
    static final int DLIFUNCFLG = 0xCC09;
    static final int SEGMLIST = 0xCC0A;
    /**
     * RTRVFLDREL and FLDENTRYREL continue the 0xCC block at 0xcc0b and 0xcc0c; lowercase hex
     * digits give the same values as uppercase.
     */
    static final int RTRVFLDREL = 0xcc0b;
    static final int FLDENTRYREL = 0xcc0c;


    /**
     * With only this private constructor, no instance can be made outside the class. A subclass
     * constructor must call an accessible superclass constructor, so no subclass can be declared
     * outside this class body either. The constants are reached through the class name, as in
     * CodePoint.SQLCARD.
     */
    private CodePoint()
    {
    }   
}
