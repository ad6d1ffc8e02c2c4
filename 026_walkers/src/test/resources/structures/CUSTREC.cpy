      * Customer record used by the import test
       01  CUSTOMER-RECORD.
           05  CUST-ID             PIC 9(8).
           05  CUST-NAME           PIC X(30).
           05  CUST-TYPE           PIC A(2).
           05  CUST-BALANCE        PIC S9(7)V99 COMP-3.
           05  CUST-LIMIT          PIC S9(5)V99 SIGN LEADING SEPARATE.
           05  ORDER-COUNT         PIC S9(4) COMP-5.
           05  LAST-ORDER-DATE     PIC X(10).
           05  ORDER-DATES REDEFINES LAST-ORDER-DATE.
               10  ORDER-YEAR      PIC X(4).
               10  FILLER          PIC X.
               10  ORDER-MONTH     PIC X(2).
               10  FILLER          PIC X(3).
           05  RATE                COMP-2.
           05  AMOUNT-EDITED       PIC ZZ,ZZ9.99-.
           05  ORDERS OCCURS 1 TO 10 TIMES DEPENDING ON ORDER-COUNT.
               10  ORDER-NO        PIC 9(6).
               10  ORDER-AMT       PIC S9(9) BINARY.
           05  TAGS                PIC X(4) OCCURS 3 TIMES.
