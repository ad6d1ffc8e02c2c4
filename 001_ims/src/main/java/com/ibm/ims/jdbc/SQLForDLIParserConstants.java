package com.ibm.ims.jdbc;

/**
 * Token literal values and constants.
 */
public interface SQLForDLIParserConstants {

  /** End of File. */
  int EOF = 0;
  /** RegularExpression Id. */
  int ALL = 6;
  /** RegularExpression Id. */
  int AND = 7;
  /** RegularExpression Id. */
  int AS = 8;
  /** RegularExpression Id. */
  int BETWEEN = 9;
  /** RegularExpression Id. */
  int CURRENT_DATE = 10;
  /** RegularExpression Id. */
  int CURRENT_TIME = 11;
  /** RegularExpression Id. */
  int CURRENT_TIMESTAMP = 12;
  /** RegularExpression Id. */
  int DELETE = 13;
  /** RegularExpression Id. */
  int DISTINCT = 14;
  /** RegularExpression Id. */
  int FALSE = 15;
  /** RegularExpression Id. */
  int FETCH = 16;
  /** RegularExpression Id. */
  int FIRST = 17;
  /** RegularExpression Id. */
  int FROM = 18;
  /** RegularExpression Id. */
  int IN = 19;
  /** RegularExpression Id. */
  int INNER = 20;
  /** RegularExpression Id. */
  int INSERT = 21;
  /** RegularExpression Id. */
  int INTO = 22;
  /** RegularExpression Id. */
  int IS = 23;
  /** RegularExpression Id. */
  int JOIN = 24;
  /** RegularExpression Id. */
  int LOCALTIME = 25;
  /** RegularExpression Id. */
  int LOCALTIMESTAMP = 26;
  /** RegularExpression Id. */
  int NOT = 27;
  /** RegularExpression Id. */
  int NULL = 28;
  /** RegularExpression Id. */
  int ON = 29;
  /** RegularExpression Id. */
  int ONLY = 30;
  /** RegularExpression Id. */
  int OR = 31;
  /** RegularExpression Id. */
  int ROW = 32;
  /** RegularExpression Id. */
  int ROWS = 33;
  /** RegularExpression Id. */
  int SELECT = 34;
  /** RegularExpression Id. */
  int SET = 35;
  /** RegularExpression Id. */
  int TRUE = 36;
  /** RegularExpression Id. */
  int UNKNOWN = 37;
  /** RegularExpression Id. */
  int UPDATE = 38;
  /** RegularExpression Id. */
  int VALUES = 39;
  /** RegularExpression Id. */
  int WHERE = 40;
  /** RegularExpression Id. */
  int SUM = 41;
  /** RegularExpression Id. */
  int AVG = 42;
  /** RegularExpression Id. */
  int MIN = 43;
  /** RegularExpression Id. */
  int MAX = 44;
  /** RegularExpression Id. */
  int COUNT = 45;
  /** RegularExpression Id. */
  int GROUP = 46;
  /** RegularExpression Id. */
  int ORDER = 47;
  /** RegularExpression Id. */
  int BY = 48;
  /** RegularExpression Id. */
  int ASC = 49;
  /** RegularExpression Id. */
  int DESC = 50;
  /** RegularExpression Id. */
  int SIN = 51;
  /** RegularExpression Id. */
  int SINH = 52;
  /** RegularExpression Id. */
  int ASIN = 53;
  /** RegularExpression Id. */
  int COS = 54;
  /** RegularExpression Id. */
  int COSH = 55;
  /** RegularExpression Id. */
  int ACOS = 56;
  /** RegularExpression Id. */
  int TAN = 57;
  /** RegularExpression Id. */
  int TANH = 58;
  /** RegularExpression Id. */
  int ATAN = 59;
  /** RegularExpression Id. */
  int ATAN2 = 60;
  /** RegularExpression Id. */
  int CEIL = 61;
  /** RegularExpression Id. */
  int ABS = 62;
  /** RegularExpression Id. */
  int CEILING = 63;
  /** RegularExpression Id. */
  int FLOOR = 64;
  /** RegularExpression Id. */
  int LOG = 65;
  /** RegularExpression Id. */
  int LOG10 = 66;
  /** RegularExpression Id. */
  int MOD = 67;
  /** RegularExpression Id. */
  int POWER = 68;
  /** RegularExpression Id. */
  int SIGN = 69;
  /** RegularExpression Id. */
  int SQRT = 70;
  /** RegularExpression Id. */
  int LN = 71;
  /** RegularExpression Id. */
  int COT = 72;
  /** RegularExpression Id. */
  int EXP = 73;
  /** RegularExpression Id. */
  int DEGREES = 74;
  /** RegularExpression Id. */
  int RADIANS = 75;
  /** RegularExpression Id. */
  int INTEGER_LITERAL = 76;
  /** RegularExpression Id. */
  int FLOATING_POINT_LITERAL = 77;
  /** RegularExpression Id. */
  int EXPONENT = 78;
  /** RegularExpression Id. */
  int STRING_LITERAL = 79;
  /** RegularExpression Id. */
  int ID = 80;
  /** RegularExpression Id. */
  int LETTER = 81;
  /** RegularExpression Id. */
  int DIGIT = 82;
  /** RegularExpression Id. */
  int ASTERISK = 83;
  /** RegularExpression Id. */
  int CLOSEPAREN = 84;
  /** RegularExpression Id. */
  int COMMA = 85;
  /** RegularExpression Id. */
  int DOT = 86;
  /** RegularExpression Id. */
  int EQUAL = 87;
  /** RegularExpression Id. */
  int GREATER = 88;
  /** RegularExpression Id. */
  int GREATEREQUAL = 89;
  /** RegularExpression Id. */
  int LESS = 90;
  /** RegularExpression Id. */
  int LESSEQUAL = 91;
  /** RegularExpression Id. */
  int NOTEQUAL = 92;
  /** RegularExpression Id. */
  int NOTEQUALSTANDARD = 93;
  /** RegularExpression Id. */
  int OPENPAREN = 94;
  /** RegularExpression Id. */
  int QUESTION_MARK = 95;
  /** RegularExpression Id. */
  int ADDITION = 96;
  /** RegularExpression Id. */
  int SUBTRACTION = 97;
  /** RegularExpression Id. */
  int DIVISION = 98;
  /** RegularExpression Id. */
  int ONEEQUALZERO = 99;
  /** RegularExpression Id. */
  int ONEEQUALONE = 100;

  /** Lexical state. */
  int DEFAULT = 0;

  /** Literal token values. */
  String[] tokenImage = {
    "<EOF>",
    "\" \"",
    "\"\\n\"",
    "\"\\r\"",
    "\"\\t\"",
    "\"\\\"\"",
    "\"all\"",
    "\"and\"",
    "\"as\"",
    "\"between\"",
    "\"current_date\"",
    "\"current_time\"",
    "\"current_timestamp\"",
    "\"delete\"",
    "\"distinct\"",
    "\"false\"",
    "\"fetch\"",
    "\"first\"",
    "\"from\"",
    "\"in\"",
    "\"inner\"",
    "\"insert\"",
    "\"into\"",
    "\"is\"",
    "\"join\"",
    "\"localtime\"",
    "\"localtimestamp\"",
    "\"not\"",
    "\"null\"",
    "\"on\"",
    "\"only\"",
    "\"or\"",
    "\"row\"",
    "\"rows\"",
    "\"select\"",
    "\"set\"",
    "\"true\"",
    "\"unknown\"",
    "\"update\"",
    "\"values\"",
    "\"where\"",
    "\"sum\"",
    "\"avg\"",
    "\"min\"",
    "\"max\"",
    "\"count\"",
    "\"group\"",
    "\"order\"",
    "\"by\"",
    "\"asc\"",
    "\"desc\"",
    "\"sin\"",
    "\"sinh\"",
    "\"asin\"",
    "\"cos\"",
    "\"cosh\"",
    "\"acos\"",
    "\"tan\"",
    "\"tanh\"",
    "\"atan\"",
    "\"atan2\"",
    "\"ceil\"",
    "\"abs\"",
    "\"ceiling\"",
    "\"floor\"",
    "\"log\"",
    "\"log10\"",
    "\"mod\"",
    "\"power\"",
    "\"sign\"",
    "\"sqrt\"",
    "\"ln\"",
    "\"cot\"",
    "\"exp\"",
    "\"degrees\"",
    "\"radians\"",
    "<INTEGER_LITERAL>",
    "<FLOATING_POINT_LITERAL>",
    "<EXPONENT>",
    "<STRING_LITERAL>",
    "<ID>",
    "<LETTER>",
    "<DIGIT>",
    "\"*\"",
    "\")\"",
    "\",\"",
    "\".\"",
    "\"=\"",
    "\">\"",
    "\">=\"",
    "\"<\"",
    "\"<=\"",
    "\"!=\"",
    "\"<>\"",
    "\"(\"",
    "\"?\"",
    "\"+\"",
    "\"-\"",
    "\"/\"",
    "<ONEEQUALZERO>",
    "<ONEEQUALONE>",
  };

}
