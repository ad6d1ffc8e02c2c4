/*
 * Registers the mapping vocabulary with JAXB. The no-argument methods hand out fresh, empty
 * instances of each bound class. The one-argument methods wrap an existing instance in a
 * JAXBElement that carries a fixed element name from the shared QName constants. A JAXBContext
 * built over this package reads the @XmlElementDecl methods to learn which element name maps to
 * which class, and unmarshalling such an element yields a JAXBElement whose name is one of these
 * constants. Several element names share one class, so for those the wrapper chosen, not the
 * object, decides the element written. The factory keeps no per-instance state, and everything it
 * reads is static and fixed when the class loads.
 */
package com.ibm.zosconnect.api.mapping.msl;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	/**
	 * Every constant uses the same namespace URI and differs only in its local part, which must
	 * match the element name in mapping documents exactly, case included. Changing one string
	 * changes what is read and written. Being static final, each QName is built once, and the same
	 * instance sits in every JAXBElement the matching wrapper returns.
	 */
	private final static QName _Delete_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "delete");
	private final static QName _Generation_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "generation");
	private final static QName _Test_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "test");
	private final static QName _Move_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "move");
	private final static QName _Custom_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "custom");
	private final static QName _Variables_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "variables");
	private final static QName _Imports_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "imports");
	private final static QName _InlinedXMLSchema_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "inlinedXMLSchema");
	private final static QName _Join_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "join");
	private final static QName _Code_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "code");
	private final static QName _Field_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "field");
	private final static QName _Convert_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "convert");
	private final static QName _Insert_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "insert");
	private final static QName _If_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "if");
	private final static QName _Local_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "local");
	private final static QName _Task_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "task");
	private final static QName _Import_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "import");
	private final static QName _Cast_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "cast");
	private final static QName _MappingRoot_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "mappingRoot");
	private final static QName _Else_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "else");
	private final static QName _CustomFunction_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "customFunction");
	private final static QName _Assign_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "assign");
	private final static QName _Rdbcall_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "rdbcall");
	private final static QName _Create_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "create");
	/**
	 * The input and output names both belong to MappingDesignator objects. Which of the two a
	 * designator was read as is therefore known only from the element name, not from the object.
	 */
	private final static QName _Input_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "input");
	private final static QName _MappingDeclaration_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "mappingDeclaration");
	private final static QName _Select_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "select");
	private final static QName _Group_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "group");
	private final static QName _Policy_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "policy");
	private final static QName _Lookup_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "lookup");
	private final static QName _Function_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "function");
	private final static QName _Condition_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "condition");
	private final static QName _Sort_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "sort");
	private final static QName _Override_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "override");
	private final static QName _Return_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "return");
	private final static QName _Update_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "update");
	private final static QName _Expression_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "expression");
	private final static QName _Append_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "append");
	private final static QName _Failure_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "failure");
	private final static QName _Remove_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "remove");
	private final static QName _Param_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "param");
	private final static QName _Property_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "property");
	private final static QName _Submap_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "submap");
	private final static QName _Foreach_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "foreach");
	private final static QName _Transaction_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "transaction");
	private final static QName _Updates_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "updates");
	private final static QName _Namespace_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "namespace");
	/**
	 * Shares the If class with the if name above, so an elseif and an if unmarshal to the same
	 * class and differ only in this QName.
	 */
	private final static QName _Elseif_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "elseif");
	private final static QName _Options_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "options");
	private final static QName _Namespaces_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "namespaces");
	private final static QName _Output_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "output");
	private final static QName _Passthrough_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "passthrough");
	private final static QName _Variable_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "variable");
	private final static QName _Filter_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "filter");
	private final static QName _Rdbreturn_QNAME = new QName("http://www.ibm.com/2008/ccl/Mapping", "rdbreturn");

	/**
	 * There is nothing to set up because the factory has no instance fields. Any number of
	 * instances may exist, and all behave alike since they read only the static names.
	 */
	public ObjectFactory() {

	}

	/**
	 * Each no-argument method returns a new object on every call, never a cached one, so two calls
	 * never share state. Callers building a mapping tree by hand use these before wrapping and
	 * marshalling.
	 */
	public Expression createExpression() {
		return new Expression();
	}

	public Policy createPolicy() {
		return new Policy();
	}

	/**
	 * DatabaseMapping has no element name of its own here. It is written and read only under the
	 * eight names delete, insert, rdbcall, select, return, update, failure and rdbreturn, each
	 * through its own wrapper below.
	 */
	public DatabaseMapping createDatabaseMapping() {
		return new DatabaseMapping();
	}

	public Convert createConvert() {
		return new Convert();
	}

	/**
	 * An object made here must be wrapped with createInput or createOutput to appear as an
	 * element, because MappingDesignator has no declaration of its own in this registry.
	 */
	public MappingDesignator createMappingDesignator() {
		return new MappingDesignator();
	}

	public Cast createCast() {
		return new Cast();
	}

	public Else createElse() {
		return new Else();
	}

	/**
	 * One If class serves both the if and elseif elements. Build it here for either, then pick the
	 * wrapper that names the one wanted.
	 */
	public If createIf() {
		return new If();
	}

	public Function createFunction() {
		return new Function();
	}

	public Options createOptions() {
		return new Options();
	}

	public Passthrough createPassthrough() {
		return new Passthrough();
	}

	public Property createProperty() {
		return new Property();
	}

	public Create createCreate() {
		return new Create();
	}

	public Join createJoin() {
		return new Join();
	}

	public Group createGroup() {
		return new Group();
	}

	/**
	 * This overload builds an empty Generation, while the one-argument createGeneration further
	 * down only wraps an existing one. Both names coexist because Java tells them apart by
	 * parameter count.
	 */
	public Generation createGeneration() {
		return new Generation();
	}

	public Imports createImports() {
		return new Imports();
	}

	public Test createTest() {
		return new Test();
	}

	/**
	 * Documentation gets no QName or wrapper in this factory. It can therefore appear only as
	 * content inside other bound classes, never as a standalone element declared here.
	 */
	public Documentation createDocumentation() {
		return new Documentation();
	}

	public Sort createSort() {
		return new Sort();
	}

	public Condition createCondition() {
		return new Condition();
	}

	public Task createTask() {
		return new Task();
	}

	public Field createField() {
		return new Field();
	}

	public Namespaces createNamespaces() {
		return new Namespaces();
	}

	public Submap createSubmap() {
		return new Submap();
	}

	public Code createCode() {
		return new Code();
	}

	/**
	 * Import and Imports are separate classes, and each has its own element name (import and
	 * imports). Building the wrong one here gives an object that the other wrapper will not
	 * accept.
	 */
	public Import createImport() {
		return new Import();
	}

	public MappingDeclaration createMappingDeclaration() {
		return new MappingDeclaration();
	}

	public Updates createUpdates() {
		return new Updates();
	}

	public MappingRoot createMappingRoot() {
		return new MappingRoot();
	}

	public Remove createRemove() {
		return new Remove();
	}

	public Local createLocal() {
		return new Local();
	}

	public Foreach createForeach() {
		return new Foreach();
	}

	public CustomFunction createCustomFunction() {
		return new CustomFunction();
	}

	public Param createParam() {
		return new Param();
	}

	/**
	 * Within this package the simple name Override means this class, because a same-package type
	 * takes precedence over java.lang.Override. Code here that needs the annotation must spell it
	 * java.lang.Override.
	 */
	public Override createOverride() {
		return new Override();
	}

	public Lookup createLookup() {
		return new Lookup();
	}

	public Variables createVariables() {
		return new Variables();
	}

	public Move createMove() {
		return new Move();
	}

	public InlinedXMLSchema createInlinedXMLSchema() {
		return new InlinedXMLSchema();
	}

	public Custom createCustom() {
		return new Custom();
	}

	public Filter createFilter() {
		return new Filter();
	}

	public Namespace createNamespace() {
		return new Namespace();
	}

	public Variable createVariable() {
		return new Variable();
	}

	public Append createAppend() {
		return new Append();
	}

	public Transaction createTransaction() {
		return new Transaction();
	}

	public Assign createAssign() {
		return new Assign();
	}

	/**
	 * This nested form compiles from outside Expression only because Annotation is a static nested
	 * class. It is built with no enclosing Expression instance.
	 */
	public Expression.Annotation createExpressionAnnotation() {
		return new Expression.Annotation();
	}

	/**
	 * The five Policy nested classes are built here, but none has an element declaration. They
	 * reach a document only as parts of a Policy.
	 */
	public Policy.MissingSource createPolicyMissingSource() {
		return new Policy.MissingSource();
	}

	public Policy.EmptySource createPolicyEmptySource() {
		return new Policy.EmptySource();
	}

	public Policy.NilSource createPolicyNilSource() {
		return new Policy.NilSource();
	}

	public Policy.UnmappedTarget createPolicyUnmappedTarget() {
		return new Policy.UnmappedTarget();
	}

	public Policy.DefaultValues createPolicyDefaultValues() {
		return new Policy.DefaultValues();
	}

	/**
	 * Every wrapper passes null as the scope, which JAXBElement treats as a global declaration,
	 * and passes the declared class as the type. The value is kept by reference, so later changes
	 * to the object show up when the element is marshalled. A null value gives an element whose
	 * isNil() is true.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "delete")
	public JAXBElement<DatabaseMapping> createDelete(DatabaseMapping value) {
		// Delete is the first of the eight DatabaseMapping names. After unmarshalling, getValue()
		// has the same class for all of them, so comparing getName() with these constants is what
		// tells a delete from a select or an update.
		return new JAXBElement<DatabaseMapping>(_Delete_QNAME, DatabaseMapping.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "generation")
	public JAXBElement<Generation> createGeneration(Generation value) {
		return new JAXBElement<Generation>(_Generation_QNAME, Generation.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "test")
	public JAXBElement<Test> createTest(Test value) {
		return new JAXBElement<Test>(_Test_QNAME, Test.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "move")
	public JAXBElement<Move> createMove(Move value) {
		return new JAXBElement<Move>(_Move_QNAME, Move.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "custom")
	public JAXBElement<Custom> createCustom(Custom value) {
		return new JAXBElement<Custom>(_Custom_QNAME, Custom.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "variables")
	public JAXBElement<Variables> createVariables(Variables value) {
		return new JAXBElement<Variables>(_Variables_QNAME, Variables.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "imports")
	public JAXBElement<Imports> createImports(Imports value) {
		return new JAXBElement<Imports>(_Imports_QNAME, Imports.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "inlinedXMLSchema")
	public JAXBElement<InlinedXMLSchema> createInlinedXMLSchema(InlinedXMLSchema value) {
		return new JAXBElement<InlinedXMLSchema>(_InlinedXMLSchema_QNAME, InlinedXMLSchema.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "join")
	public JAXBElement<Join> createJoin(Join value) {
		return new JAXBElement<Join>(_Join_QNAME, Join.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "code")
	public JAXBElement<Code> createCode(Code value) {
		return new JAXBElement<Code>(_Code_QNAME, Code.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "field")
	public JAXBElement<Field> createField(Field value) {
		return new JAXBElement<Field>(_Field_QNAME, Field.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "convert")
	public JAXBElement<Convert> createConvert(Convert value) {
		return new JAXBElement<Convert>(_Convert_QNAME, Convert.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "insert")
	public JAXBElement<DatabaseMapping> createInsert(DatabaseMapping value) {
		return new JAXBElement<DatabaseMapping>(_Insert_QNAME, DatabaseMapping.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "if")
	public JAXBElement<If> createIf(If value) {
		return new JAXBElement<If>(_If_QNAME, If.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "local")
	public JAXBElement<Local> createLocal(Local value) {
		return new JAXBElement<Local>(_Local_QNAME, Local.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "task")
	public JAXBElement<Task> createTask(Task value) {
		return new JAXBElement<Task>(_Task_QNAME, Task.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "import")
	public JAXBElement<Import> createImport(Import value) {
		return new JAXBElement<Import>(_Import_QNAME, Import.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "cast")
	public JAXBElement<Cast> createCast(Cast value) {
		return new JAXBElement<Cast>(_Cast_QNAME, Cast.class, null, value);
	}

	/**
	 * As a global declaration, mappingRoot can be the top element of a document the context
	 * unmarshals. This registry places no rule on which declared name may start a document, so any
	 * of these global names can.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "mappingRoot")
	public JAXBElement<MappingRoot> createMappingRoot(MappingRoot value) {
		return new JAXBElement<MappingRoot>(_MappingRoot_QNAME, MappingRoot.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "else")
	public JAXBElement<Else> createElse(Else value) {
		return new JAXBElement<Else>(_Else_QNAME, Else.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "customFunction")
	public JAXBElement<CustomFunction> createCustomFunction(CustomFunction value) {
		return new JAXBElement<CustomFunction>(_CustomFunction_QNAME, CustomFunction.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "assign")
	public JAXBElement<Assign> createAssign(Assign value) {
		return new JAXBElement<Assign>(_Assign_QNAME, Assign.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "rdbcall")
	public JAXBElement<DatabaseMapping> createRdbcall(DatabaseMapping value) {
		return new JAXBElement<DatabaseMapping>(_Rdbcall_QNAME, DatabaseMapping.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "create")
	public JAXBElement<Create> createCreate(Create value) {
		return new JAXBElement<Create>(_Create_QNAME, Create.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "input")
	public JAXBElement<MappingDesignator> createInput(MappingDesignator value) {
		return new JAXBElement<MappingDesignator>(_Input_QNAME, MappingDesignator.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "mappingDeclaration")
	public JAXBElement<MappingDeclaration> createMappingDeclaration(MappingDeclaration value) {
		return new JAXBElement<MappingDeclaration>(_MappingDeclaration_QNAME, MappingDeclaration.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "select")
	public JAXBElement<DatabaseMapping> createSelect(DatabaseMapping value) {
		return new JAXBElement<DatabaseMapping>(_Select_QNAME, DatabaseMapping.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "group")
	public JAXBElement<Group> createGroup(Group value) {
		return new JAXBElement<Group>(_Group_QNAME, Group.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "policy")
	public JAXBElement<Policy> createPolicy(Policy value) {
		return new JAXBElement<Policy>(_Policy_QNAME, Policy.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "lookup")
	public JAXBElement<Lookup> createLookup(Lookup value) {
		return new JAXBElement<Lookup>(_Lookup_QNAME, Lookup.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "function")
	public JAXBElement<Function> createFunction(Function value) {
		return new JAXBElement<Function>(_Function_QNAME, Function.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "condition")
	public JAXBElement<Condition> createCondition(Condition value) {
		return new JAXBElement<Condition>(_Condition_QNAME, Condition.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "sort")
	public JAXBElement<Sort> createSort(Sort value) {
		return new JAXBElement<Sort>(_Sort_QNAME, Sort.class, null, value);
	}

	/**
	 * Override here is the package's own class, by the shadowing rule noted at its no-argument
	 * factory method, so neither the parameter nor the element type is the annotation.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "override")
	public JAXBElement<Override> createOverride(Override value) {
		return new JAXBElement<Override>(_Override_QNAME, Override.class, null, value);
	}

	/**
	 * The element name is a Java keyword, which is harmless inside a string; the method and the
	 * constant use a capitalized form instead.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "return")
	public JAXBElement<DatabaseMapping> createReturn(DatabaseMapping value) {
		return new JAXBElement<DatabaseMapping>(_Return_QNAME, DatabaseMapping.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "update")
	public JAXBElement<DatabaseMapping> createUpdate(DatabaseMapping value) {
		return new JAXBElement<DatabaseMapping>(_Update_QNAME, DatabaseMapping.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "expression")
	public JAXBElement<Expression> createExpression(Expression value) {
		return new JAXBElement<Expression>(_Expression_QNAME, Expression.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "append")
	public JAXBElement<Append> createAppend(Append value) {
		return new JAXBElement<Append>(_Append_QNAME, Append.class, null, value);
	}

	/**
	 * Failure also wraps DatabaseMapping, so a failure element and an update element unmarshal to
	 * identical classes. Code that dispatches on the element must use its name.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "failure")
	public JAXBElement<DatabaseMapping> createFailure(DatabaseMapping value) {
		return new JAXBElement<DatabaseMapping>(_Failure_QNAME, DatabaseMapping.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "remove")
	public JAXBElement<Remove> createRemove(Remove value) {
		return new JAXBElement<Remove>(_Remove_QNAME, Remove.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "param")
	public JAXBElement<Param> createParam(Param value) {
		return new JAXBElement<Param>(_Param_QNAME, Param.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "property")
	public JAXBElement<Property> createProperty(Property value) {
		return new JAXBElement<Property>(_Property_QNAME, Property.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "submap")
	public JAXBElement<Submap> createSubmap(Submap value) {
		return new JAXBElement<Submap>(_Submap_QNAME, Submap.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "foreach")
	public JAXBElement<Foreach> createForeach(Foreach value) {
		return new JAXBElement<Foreach>(_Foreach_QNAME, Foreach.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "transaction")
	public JAXBElement<Transaction> createTransaction(Transaction value) {
		return new JAXBElement<Transaction>(_Transaction_QNAME, Transaction.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "updates")
	public JAXBElement<Updates> createUpdates(Updates value) {
		return new JAXBElement<Updates>(_Updates_QNAME, Updates.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "namespace")
	public JAXBElement<Namespace> createNamespace(Namespace value) {
		return new JAXBElement<Namespace>(_Namespace_QNAME, Namespace.class, null, value);
	}

	/**
	 * Elseif reuses If, so this method and createIf differ only in the QName. An elseif written
	 * through createIf would be read back as an if.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "elseif")
	public JAXBElement<If> createElseif(If value) {
		return new JAXBElement<If>(_Elseif_QNAME, If.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "options")
	public JAXBElement<Options> createOptions(Options value) {
		return new JAXBElement<Options>(_Options_QNAME, Options.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "namespaces")
	public JAXBElement<Namespaces> createNamespaces(Namespaces value) {
		return new JAXBElement<Namespaces>(_Namespaces_QNAME, Namespaces.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "output")
	public JAXBElement<MappingDesignator> createOutput(MappingDesignator value) {
		return new JAXBElement<MappingDesignator>(_Output_QNAME, MappingDesignator.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "passthrough")
	public JAXBElement<Passthrough> createPassthrough(Passthrough value) {
		return new JAXBElement<Passthrough>(_Passthrough_QNAME, Passthrough.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "variable")
	public JAXBElement<Variable> createVariable(Variable value) {
		return new JAXBElement<Variable>(_Variable_QNAME, Variable.class, null, value);
	}

	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "filter")
	public JAXBElement<Filter> createFilter(Filter value) {
		return new JAXBElement<Filter>(_Filter_QNAME, Filter.class, null, value);
	}

	/**
	 * This is the last of the DatabaseMapping wrappers. Adding another element that shares this
	 * class needs both a new QName constant and a new annotated method, because this registry
	 * declares names only through its annotated methods.
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/2008/ccl/Mapping", name = "rdbreturn")
	public JAXBElement<DatabaseMapping> createRdbreturn(DatabaseMapping value) {
		return new JAXBElement<DatabaseMapping>(_Rdbreturn_QNAME, DatabaseMapping.class, null, value);
	}

}
